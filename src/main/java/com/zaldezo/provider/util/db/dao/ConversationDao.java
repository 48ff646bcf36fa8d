/*
 * Declares the Conversation table for ConversationEntity through the definition passed to define:
 * a long ConversationID primary key, a Topic text column and a LastSeenTime long column.
 */
package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.TableDefinition;
import com.e.a.a.d.a.ColumnType;
import com.zaldezo.provider.util.db.entity.ConversationEntity;

public class ConversationDao extends BaseDao<ConversationEntity> {

    @Override
    protected void define(TableDefinition definition) {

        definition.addColumn("ConversationID",
                ColumnType.LONG_PRIMARY_KEY);

        definition.addColumn("Topic",
                ColumnType.TEXT);

        definition.addColumn("LastSeenTime",
                ColumnType.LONG);

    }

    @Override
    public String getTableName() {
        return "Conversation";
    }
}
