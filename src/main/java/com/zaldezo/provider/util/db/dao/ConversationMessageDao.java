/*
 * Declares the ConversationMessage table for ConversationMessageEntity. It has two primary-key
 * columns: a long message ID and a text message GUID. It also has long columns for the user ID,
 * the conversation ID and two message times, plus text columns for the message, the attachment
 * GUID and the attachment URL.
 */
package com.zaldezo.provider.util.db.dao;

import com.e.a.a.d.TableDefinition;
import com.e.a.a.d.a.ColumnType;
import com.zaldezo.provider.util.db.entity.ConversationMessageEntity;

public class ConversationMessageDao extends BaseDao<ConversationMessageEntity> {

    @Override
    protected void define(TableDefinition definition) {

        definition.addColumn("ConversationMessageID",
                ColumnType.LONG_PRIMARY_KEY);

        definition.addColumn("ConversationMessageGUID",
                ColumnType.TEXT_PRIMARY_KEY);

        definition.addColumn("UserID",
                ColumnType.LONG);

        definition.addColumn("ConversationID",
                ColumnType.LONG);

        definition.addColumn("MessageText",
                ColumnType.TEXT);

        definition.addColumn("AttachmentGUID",
                ColumnType.TEXT);

        definition.addColumn("MessageTimeUTC",
                ColumnType.LONG);

        definition.addColumn("MessageTimeClient",
                ColumnType.LONG);

        definition.addColumn("AttachmentURL",
                ColumnType.TEXT);

    }

    @Override
    public String getTableName() {
        return "ConversationMessage";
    }
}
