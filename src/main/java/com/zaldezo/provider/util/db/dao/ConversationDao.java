package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.a_2;
import com.e.a.a.d.a.b_2;
import com.zaldezo.provider.util.db.entity.ConversationEntity;

public class ConversationDao extends BaseDao<ConversationEntity> {

    /**
     * ConversationID and LastSeenTime must match ConversationEntity's annotation names.
     */
    @Override
    protected void a(a_2 definition) {

        definition.a("ConversationID",
                b_2.LONG_PRIMARY_KEY);

        definition.a("Topic",
                b_2.TEXT);

        definition.a("LastSeenTime",
                b_2.LONG);

    }

    @Override
    public String b() {
        return "Conversation";
    }
}
