/*
 * Declares the ConversationUser table for ConversationUserEntity, which pairs a conversation ID
 * with a user ID; both long columns carry the LONG_PRIMARY_KEY type.
 */
package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.TableDefinition;
import com.e.a.a.d.a.ColumnType;
import com.zaldezo.provider.util.db.entity.ConversationUserEntity;

public class ConversationUserDao extends BaseDao<ConversationUserEntity> {

    @Override
    protected void define(TableDefinition definition) {
        definition.addColumn("ConversationID",
                ColumnType.LONG_PRIMARY_KEY);

        definition.addColumn("UserID",
                ColumnType.LONG_PRIMARY_KEY);
    }

    @Override
    public String getTableName() {
        return "ConversationUser";
    }
}
