package com.zaldezo.provider.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.e.a.a.DatabaseHelper;
import com.e.a.a.StatementFactory;
import com.e.a.a.c.QueryStatement;
import com.e.a.a.d.Table;
import com.zaldezo.provider.util.db.dao.ConversationDao;
import com.zaldezo.provider.util.db.dao.ConversationMessageDao;
import com.zaldezo.provider.util.db.dao.ConversationUserDao;
import com.zaldezo.provider.util.db.dao.UserDao;
import com.zaldezo.provider.util.db.entity.ConversationMessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat cache's tables on SQLite, driven as MessageDao drives them: a message waiting to be sent
 * carries the pending ID until the server's answer replaces it by GUID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ProviderApplication is not in the build yet
public class MessageTablesTest {
    private static final long PENDING_ID = -2131182223L;
    private final ConversationMessageDao messages = new ConversationMessageDao();

    @Before
    public void openDatabase() {
        final Table[] tables = {new UserDao(), new ConversationDao(), new ConversationUserDao(), messages};
        StatementFactory.getInstance().init(new DatabaseHelper(RuntimeEnvironment.getApplication(), "7_zaldezo_message.db", 1) {
            @Override
            public Table[] getTables() {
                return tables;
            }
        });
    }

    private static ConversationMessageEntity message(long id, String guid, long time) {
        ConversationMessageEntity entity = new ConversationMessageEntity();
        entity.setConversationMessageId(id);
        entity.setConversationMessageGuid(guid);
        entity.setConversationId(5);
        entity.setMessageText("hello " + guid);
        entity.setMessageTimeUtc(time);
        return entity;
    }

    private static String oldestPendingGuid() {
        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();
        Cursor cursor = statement.query("SELECT * FROM ConversationMessage WHERE ConversationMessageID = ? ORDER BY MessageTimeUTC ASC LIMIT 1",
                new String[]{String.valueOf(PENDING_ID)});
        String guid = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("ConversationMessageGUID")) : null;
        cursor.close();
        statement.endStatement();
        return guid;
    }

    @Test
    public void pendingMessageIsSavedAckedAndDeleted() {
        messages.insert(message(PENDING_ID, "b", 2000));
        messages.insert(message(PENDING_ID, "a", 1000));
        messages.insert(message(77, "sent", 500));
        assertEquals("a", oldestPendingGuid());

        ContentValues ack = new ContentValues();
        ack.put("ConversationMessageID", 78L);
        assertEquals(1, messages.createUpdateStatement().update(ack, "ConversationMessageGUID = ?", new String[]{"a"}));
        assertEquals("b", oldestPendingGuid());

        assertEquals(1, messages.executeUpdate("ConversationMessageGUID = ?", new String[]{"b"}));
        assertEquals(null, oldestPendingGuid());

        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();
        Cursor cursor = statement.query("SELECT MessageText FROM ConversationMessage WHERE ConversationMessageID = ?", new String[]{"78"});
        assertTrue(cursor.moveToFirst());
        assertEquals("hello a", cursor.getString(0));
        assertFalse(cursor.moveToNext());
        cursor.close();
    }
}
