package com.zaldezo.provider.util.database.message;

import android.content.Context;

import com.e.a.a.DatabaseHelper;
import com.e.a.a.d.Table;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.util.db.dao.ConversationDao;
import com.zaldezo.provider.util.db.dao.ConversationMessageDao;
import com.zaldezo.provider.util.db.dao.ConversationUserDao;
import com.zaldezo.provider.util.db.dao.UserDao;

public class MessageDatabase extends DatabaseHelper {

    private final static String TAG = MessageDatabase.class.getSimpleName();

    /**
     * The file of the signed-in user: user ID 42 gives "42_zaldezo_message.db". Set again each time
     * a MessageDatabase is opened, so a user who signs in later gets a file of their own.
     */
    public static String DB_NAME = fileName();

    private static String fileName() {
        return UserPreferences.INSTANCE.getUserId() + "_zaldezo_message.db";
    }

    /**
     * These DAOs are static, so every MessageDatabase instance shares them.
     */
    public static final UserDao userTable = new UserDao();

    public static final ConversationDao conversationTable = new ConversationDao();

    public static final ConversationUserDao conversationUserTable = new ConversationUserDao();

    public static final ConversationMessageDao messageTable = new ConversationMessageDao();

    public MessageDatabase(Context context) {
        super(context, DB_NAME = fileName(), 1);
    }

    @Override
    public Table[] getTables() {
        // MessageDao.saveConversations inserts in this same order: users, conversations, then
        // conversation-user links.
        return new Table[]{userTable, conversationTable, conversationUserTable, messageTable};
    }

}
