package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.a_2;
import com.e.a.a.d.a.b_2;
import com.zaldezo.provider.util.db.entity.UserEntity;

public class UserDao extends BaseDao<UserEntity> {

    /**
     * These names must equal UserEntity's annotation names. Role is stored as TEXT.
     */
    @Override
    protected void a(a_2 definition) {
        definition.a("UserID",
                b_2.LONG_PRIMARY_KEY);

        definition.a("FirstName",
                b_2.TEXT);

        definition.a("LastName",
                b_2.TEXT);

        definition.a("ImageURL",
                b_2.TEXT);

        definition.a("Role",
                b_2.TEXT);
    }

    @Override
    public String b() {
        return "User";
    }
}
