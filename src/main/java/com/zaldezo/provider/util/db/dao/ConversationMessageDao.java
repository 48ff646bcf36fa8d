package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.a_2;
import com.e.a.a.d.a.b_2;
import com.zaldezo.provider.util.db.entity.ConversationMessageEntity;

public class ConversationMessageDao extends BaseDao<ConversationMessageEntity> {

    /**
     * These names must equal the annotation names in ConversationMessageEntity.
     */
    @Override
    protected void a(a_2 definition) {

        definition.a("ConversationMessageID",
                b_2.LONG_PRIMARY_KEY);

        // This is a second primary-key column next to ConversationMessageID.
        definition.a("ConversationMessageGUID",
                b_2.TEXT_PRIMARY_KEY);

        definition.a("UserID",
                b_2.LONG);

        definition.a("ConversationID",
                b_2.LONG);

        definition.a("MessageText",
                b_2.TEXT);

        definition.a("AttachmentGUID",
                b_2.TEXT);

        definition.a("MessageTimeUTC",
                b_2.LONG);

        definition.a("MessageTimeClient",
                b_2.LONG);

        definition.a("AttachmentURL",
                b_2.TEXT);

    }

    @Override
    public String b() {
        return "ConversationMessage";
    }
}
