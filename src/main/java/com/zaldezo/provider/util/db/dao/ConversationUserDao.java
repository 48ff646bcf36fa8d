package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.a_2;
import com.e.a.a.d.a.b_2;
import com.zaldezo.provider.util.db.entity.ConversationUserEntity;

public class ConversationUserDao extends BaseDao<ConversationUserEntity> {

    @Override
    protected void a(a_2 definition) {
        // Both columns use LONG_PRIMARY_KEY, unlike the single-key tables.
        definition.a("ConversationID",
                b_2.LONG_PRIMARY_KEY);

        definition.a("UserID",
                b_2.LONG_PRIMARY_KEY);
    }

    @Override
    public String b() {
        return "ConversationUser";
    }
}
