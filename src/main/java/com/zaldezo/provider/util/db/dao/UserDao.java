/*
 * Declares the User table for UserEntity: a long UserID primary key and the text columns
 * FirstName, LastName, ImageURL and Role. These match the five @Column names on UserEntity's
 * fields.
 */
package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.TableDefinition;
import com.e.a.a.d.a.ColumnType;
import com.zaldezo.provider.util.db.entity.UserEntity;

public class UserDao extends BaseDao<UserEntity> {

    @Override
    protected void define(TableDefinition definition) {
        definition.addColumn("UserID",
                ColumnType.LONG_PRIMARY_KEY);

        definition.addColumn("FirstName",
                ColumnType.TEXT);

        definition.addColumn("LastName",
                ColumnType.TEXT);

        definition.addColumn("ImageURL",
                ColumnType.TEXT);

        definition.addColumn("Role",
                ColumnType.TEXT);
    }

    @Override
    public String getTableName() {
        return "User";
    }
}
