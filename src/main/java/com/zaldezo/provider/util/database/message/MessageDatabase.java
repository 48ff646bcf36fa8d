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
     * Fixed once, when the class is first loaded, from the user ID at that moment. User ID 42
     * gives "42_zaldezo_message.db". A later change of user does not change this name.
     */
    public static final String DB_NAME =  UserPreferences.INSTANCE.getUserId() + "_zaldezo_message.db";

    /**
     * These DAOs are static, so every MessageDatabase instance shares them.
     */
    public static final UserDao userTable = new UserDao();

    public static final ConversationDao conversationTable = new ConversationDao();

    public static final ConversationUserDao conversationUserTable = new ConversationUserDao();

    public static final ConversationMessageDao messageTable = new ConversationMessageDao();

    public MessageDatabase(Context context) {
        super(context, DB_NAME, 1);
    }

    @Override
    public Table[] getTables() {
        // MessageDao.saveConversations inserts in this same order: users, conversations, then
        // conversation-user links.
        return new Table[]{userTable, conversationTable, conversationUserTable, messageTable};
    }

}
