/*
 * Keeps a local SQLite copy of conversations, their users and messages, and turns stored rows back
 * into the response objects the rest of the app uses. A lazily created singleton binds the shared
 * StatementFactory to a MessageDatabase and switches the shared date format to UTC. Every later
 * read and write goes through statements from that factory or through the table objects that
 * MessageDatabase holds statically. Times arrive as formatted strings, are stored as epoch
 * milliseconds and are formatted back with the same formatter on the way out. deleteDatabase2
 * closes and removes the file and clears the singleton, so the next getInstance builds everything
 * again.
 */
package com.zaldezo.provider.util.database.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.e.a.a.StatementFactory;
import com.e.a.a.c.QueryStatement;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.util.db.entity.ConversationEntity;
import com.zaldezo.provider.util.db.entity.ConversationMessageEntity;
import com.zaldezo.provider.util.db.entity.ConversationUserEntity;
import com.zaldezo.provider.util.db.entity.UserEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MessageDao {

    /**
     * The singleton. It is null until the first getInstance call, and null again after
     * deleteDatabase2.
     */
    private static MessageDao instance;

    /**
     * One formatter is shared by every parse and format in this class. Its zone is set to UTC only
     * inside getInstance, so stored millis and the strings made from them agree only once an
     * instance exists.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtils.DATE_FORMAT.toPattern(),
            Locale.getDefault());

    /**
     * Constructing MessageDatabase recomputes DB_NAME from the signed-in user, so the factory is
     * bound to that user's file at the moment this DAO is built.
     */
    private MessageDao() {
        StatementFactory.getInstance().init(
                new MessageDatabase(ProviderApplication.getInstance()));
    }

    public static MessageDao getInstance() {
        // Only the first call, or the first call after deleteDatabase2, builds a new DAO and sets
        // the formatter's zone.
        if (instance == null) {
            instance = new MessageDao();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return instance;
    }

    /**
     * Splits each server conversation into user rows, conversation-user link rows, a conversation
     * row and its latest message. The message is upserted at once. The three row lists are
     * collected and bulk-inserted only after the loop.
     */
    public void saveConversations(List<ConversationListResponse.Conversation> conversations) {
        List<ConversationEntity> conversationEntityList = new ArrayList<>();
        List<UserEntity> userEntityList = new ArrayList<>();
        List<ConversationUserEntity> conversationUserEntityList = new ArrayList<>();

        for (ConversationListResponse.Conversation conversation : conversations) {
            List<ConversationListResponse.RelatedUser> relatedUserList = conversation.getRelatedUsers();
            // Each related user produces both a UserEntity and a link row. A user who appears in
            // several conversations is added to userEntityList once per conversation.
            for (ConversationListResponse.RelatedUser relatedUser : relatedUserList) {
                UserEntity userEntity = new UserEntity();
                userEntity.setUserId(relatedUser.getUserID());
                userEntity.setFirstName(relatedUser.getFirstName());
                userEntity.setLastName(relatedUser.getLastName());
                userEntity.setImageUrl(relatedUser.getImageURL());
                userEntity.setRole(relatedUser.getRoleType());
                userEntityList.add(userEntity);

                ConversationUserEntity conversationUserEntity = new ConversationUserEntity();
                conversationUserEntity.setConversationId(conversation.getConversationID());
                conversationUserEntity.setUserId(relatedUser.getUserID());
                conversationUserEntityList.add(conversationUserEntity);

            }

            ConversationEntity conversationEntity = new ConversationEntity();
            conversationEntity.setConversationId(conversation.getConversationID());
            try {
                // An empty time string leaves LastSeenTime at 0. If parsing fails, setLastSeenTime
                // is never called for this entity. For a valid time, LastSeenTime equals the last
                // message's time, so getConversations reports that message as read until a newer
                // one is stored.
                long lastSeenTime = 0l;
                if (!StringUtils.isEmpty(conversation.getLastMessageTimeUTC())) {
                    Date seenDate = dateFormat.parse(conversation.getLastMessageTimeUTC());
                    lastSeenTime = seenDate.getTime();
                }
                conversationEntity.setLastSeenTime(lastSeenTime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            conversationEntityList.add(conversationEntity);

            // The conversation's "last message" fields are rebuilt into a message object so they
            // can be stored through the same upsert path as a full message list.
            ConversationMessageListResponse.ConversationMessage message = new ConversationMessageListResponse.ConversationMessage();
            message.setConversationID(conversation.getConversationID());
            message.setConversationMessageID(conversation.getLastConversationMessageID());
            message.setMessageText(conversation.getLastMessage());
            message.setAttachmentGUID(conversation.getLastAttachmentGUID());
            message.setUserID(conversation.getLastUserID());
            message.setUtcTime(conversation.getLastMessageTimeUTC());

            // Each conversation's upsert gets its own statement, opened before it and ended right
            // after it.
            QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
            statement.ensureForeignKeys();
            upsertMessage(conversation.getConversationID(), statement, message, conversation.getLastConversationMessageID());
            statement.endStatement();
        }

        // A fixed user with ID -1 is appended once after the loop. getConversations' UserID > 0
        // filter keeps this user out of every related-user list.
        UserEntity userEntity = new UserEntity();
        userEntity.setUserId(-1l);
        userEntity.setFirstName("Acme");
        userEntity.setLastName("Care");
        userEntity.setImageUrl(null);
        userEntity.setRole("System");
        userEntityList.add(userEntity);

        // Users are inserted first, then conversations, then the link rows that refer to both.
        MessageDatabase.userTable.insertAll(userEntityList);
        MessageDatabase.conversationTable.insertAll(conversationEntityList);
        MessageDatabase.conversationUserTable.insertAll(conversationUserEntityList);
    }

    /**
     * Unlike saveConversations, one statement serves the whole batch. Each message is keyed by its
     * own ConversationMessageID, and all of them are filed under the given conversationID.
     */
    public void saveMessages(long conversationID, List<ConversationMessageListResponse.ConversationMessage> messages) {
        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();
        for (ConversationMessageListResponse.ConversationMessage message : messages) {
            upsertMessage(conversationID, statement, message, message.getConversationMessageID());
        }
        statement.endStatement();
    }

    /**
     * Looks the message up by ConversationMessageID. If a row is found, its GUID, text, user,
     * conversation, attachment GUID and time are updated. Otherwise the message is inserted
     * through insertMessage, which writes via the table object and not through this statement.
     */
    private void upsertMessage(long conversationID, QueryStatement statement,
                               ConversationMessageListResponse.ConversationMessage message, long conversationMessageID) {
        final String sql = "SELECT * FROM ConversationMessage WHERE ConversationMessageID = ?";
        final String[] selectArgs = new String[]{String.valueOf(conversationMessageID)};
        Cursor cursor = statement.query(sql, selectArgs);

        if (cursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ConversationMessageGUID", message.getConversationMessageGUID());
            contentValues.put("MessageText", message.getMessageText());
            contentValues.put("UserID", message.getUserID());
            contentValues.put("ConversationID", conversationID);
            contentValues.put("AttachmentGUID", message.getAttachmentGUID());

            // A non-zero client save time wins over the server time. If it is 0, the UTC string is
            // parsed instead. A null or unparsable string is caught, and the stored time stays 0.
            long messageTimeUtc = message.getClientSaveTime();
            if (messageTimeUtc == 0l) {
                try {
                    Date messageDate = dateFormat.parse(message.getUtcTime());
                    messageTimeUtc = messageDate.getTime();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            contentValues.put("MessageTimeUTC", messageTimeUtc);

            MessageDatabase.messageTable.createUpdateStatement().update(contentValues,
                    "ConversationMessageID = ?",
                    new String[]{String.valueOf(conversationMessageID)});
        } else {
            insertMessage(conversationID, message);
        }
        // The lookup cursor is closed only after the update or insert has run, on both branches.
        cursor.close();
    }

    /**
     * Builds the row used for inserts. It uses the same time rule as upsertMessage, and it also
     * carries the attachment URL.
     */
    private ConversationMessageEntity toMessageEntity(long conversationID,
                                                      ConversationMessageListResponse.ConversationMessage message) {
        ConversationMessageEntity entity = new ConversationMessageEntity();
        entity.setConversationMessageId(message.getConversationMessageID());
        entity.setConversationId(conversationID);
        entity.setConversationMessageGuid(message.getConversationMessageGUID());
        entity.setMessageText(message.getMessageText());
        entity.setAttachmentGuid(message.getAttachmentGUID());
        entity.setAttachmentUrl(message.getAttachmentUrl());
        entity.setUserId(message.getUserID());
        long messageTimeUtc = message.getClientSaveTime();
        if (messageTimeUtc == 0l) {
            try {
                Date messageDate = dateFormat.parse(message.getUtcTime());
                messageTimeUtc = messageDate.getTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        entity.setMessageTimeUtc(messageTimeUtc);
        return entity;
    }

    /**
     * Returns one page of conversations that have a latest message with text or an attachment.
     * Unread ones come first, then the newest. Each conversation is filled with its related users,
     * and conversations with fewer than two such users are dropped after the page is read. Because
     * of that, a page can hold fewer than limit items.
     */
    public List<ConversationListResponse.Conversation> getConversations(long currentUserID,
                                                                        int limit, int offset) {
        List<ConversationListResponse.Conversation> conversationList = new ArrayList<>();

        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();

        // SQLite fills the bare columns of a MAX() aggregate from the row that holds the maximum.
        // So cm gives one row per conversation taken from its latest message. The inner join drops
        // conversations that have no stored message at all.
        final String tableName = "Conversation" +
                " con JOIN" +
                "( SELECT MAX(MessageTimeUTC), ConversationMessageID AS LatestConversationMessageID, ConversationID, MessageTimeUTC, MessageText, AttachmentGUID, UserID FROM ConversationMessage " +
                "GROUP BY ConversationID) cm USING(ConversationID) ";

        // Unread is 1 when the latest message is newer than LastSeenTime (or LastSeenTime is null)
        // and it was not sent by the current user. Example: LastSeenTime 1000, MessageTimeUTC
        // 2000, sender 7, current user 5 gives 1. The same message sent by user 5 gives 0.
        final String sql = "SELECT " +
                "con.ConversationID, " +
                "cm.MessageText AS LastMessage," +
                "cm.MessageTimeUTC as LastMessageTimeUTC, " +
                "cm.AttachmentGUID as LastAttachmentGUID," +
                "cm.UserID as LastUserID, " +
                "LastSeenTime, " +
                "cm.LatestConversationMessageID, " +
                "CASE WHEN ((LastSeenTime IS NULL OR (LastSeenTime IS NOT NULL AND (cm.MessageTimeUTC > LastSeenTime))) AND cm.UserID != ?) " +
                "THEN 1 ELSE 0 END AS Unread " +
                "FROM " + tableName + " WHERE LastMessage IS NOT NULL OR LastAttachmentGUID IS NOT NULL " +
                " ORDER BY Unread DESC, LastMessageTimeUTC DESC LIMIT ? OFFSET ?";

        // The order must match the placeholders: first the user ID for cm.UserID != ?, then LIMIT,
        // then OFFSET.
        final String[] selectArgs = new String[]{
                String.valueOf(currentUserID),
                String.valueOf(limit),
                String.valueOf(offset)
        };
        Cursor cursor = statement.query(sql, selectArgs);
        if (cursor.moveToFirst()) {
            do {
                ConversationListResponse.Conversation conversation = new ConversationListResponse.Conversation();
                final long conversationID = cursor.getLong(cursor.getColumnIndex("ConversationID"));
                final long lastMessageTimeUTC = cursor.getLong(cursor.getColumnIndex("LastMessageTimeUTC"));
                final String lastMessage = cursor.getString(cursor.getColumnIndex("LastMessage"));
                final long lastSeenTime = cursor.getLong(cursor.getColumnIndex("LastSeenTime"));
                final String lastAttachmentGuid = cursor.getString(cursor.getColumnIndex("LastAttachmentGUID"));
                final long lastUserID = cursor.getLong(cursor.getColumnIndex("LastUserID"));
                final long latestConversationMessageID = cursor.getLong(cursor.getColumnIndex("LatestConversationMessageID"));

                Log.d("conversationID","conversationID - "+conversationID);

                conversation.setConversationID(conversationID);
                conversation.setLastAttachmentGUID(lastAttachmentGuid);
                conversation.setLastConversationMessageID(latestConversationMessageID);
                conversation.setLastMessage(lastMessage);
                // The latest message time read from the row as millis is formatted back into a UTC
                // string for the response.
                conversation.setLastMessageTimeUTC(dateFormat.format(new Date(lastMessageTimeUTC)));
                conversation.setLastUserID(lastUserID);

                // Formatted once per conversation from the conversation's LastSeenTime. The same
                // value is then given to every related user.
                final String timeSeenTo = dateFormat.format(new Date(lastSeenTime));

                // fetch related users
                final String relatedUserSql =
                        "SELECT * FROM ConversationUser JOIN USER USING(UserID)" +
                                " WHERE ConversationID = ? AND " +
                                " UserID > 0";

                // The user lookup runs on the same statement while the outer cursor is still open.
                // Its cursor is closed once per conversation.
                Cursor relatedUserCursor = statement.query(relatedUserSql, new String[]{String.valueOf(conversationID)});

                List<ConversationListResponse.RelatedUser> relatedUserList = new ArrayList<>();
                if (relatedUserCursor.moveToFirst()) {
                    do {
                        ConversationListResponse.RelatedUser user = new ConversationListResponse.RelatedUser();
                        final long userID = relatedUserCursor.getLong(relatedUserCursor.getColumnIndex("UserID"));
                        final String firstName = relatedUserCursor.getString(relatedUserCursor.getColumnIndex("FirstName"));
                        final String lastName = relatedUserCursor.getString(relatedUserCursor.getColumnIndex("LastName"));
                        final String imageUrl = relatedUserCursor.getString(relatedUserCursor.getColumnIndex("ImageURL"));
                        final String roleType = relatedUserCursor.getString(relatedUserCursor.getColumnIndex("Role"));

                        user.setUserID(userID);
                        user.setFirstName(firstName);
                        user.setLastName(lastName);
                        user.setImageURL(imageUrl);
                        user.setRoleType(roleType);

                        user.setTimeSeenTo(timeSeenTo);
                        relatedUserList.add(user);
                    } while (relatedUserCursor.moveToNext());
                }
                conversation.setRelatedUsers(relatedUserList);

                relatedUserCursor.close();
                // skip conversations with fewer than two related users
                if (relatedUserList.size() > 1) {
                    conversationList.add(conversation);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        statement.endStatement();
        return conversationList;
    }

    /**
     * Returns one page of a conversation's messages, newest first, with limit and offset bound in
     * that order after the conversation ID.
     */
    public List<ConversationMessageListResponse.ConversationMessage> getMessages(long conversationID,
                                                                                 int limit, int offset) {
        List<ConversationMessageListResponse.ConversationMessage> messageList = new ArrayList<>();

        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();

        // An inner join, so a message whose UserID has no User row is left out of the result.
        final String table = "ConversationMessage JOIN User Using(UserID)";

        final String sql = "SELECT * FROM " + table +
                " WHERE ConversationID = ? ORDER BY " +
                "MessageTimeUTC DESC LIMIT ? OFFSET ?";

        final String[] selectArgs = new String[]{
                String.valueOf(conversationID),
                String.valueOf(limit),
                String.valueOf(offset)
        };

        Cursor cursor = statement.query(sql, selectArgs);

        if (cursor.moveToFirst()) {
            do {
                ConversationMessageListResponse.ConversationMessage message = new ConversationMessageListResponse.ConversationMessage();
                readMessage(conversationID, cursor, message);
                messageList.add(message);
            } while (cursor.moveToNext());
        }

        cursor.close();
        statement.endStatement();
        return messageList;
    }

    /**
     * Copies the row at the cursor's current position into the message. The conversation ID is
     * passed in rather than read from the row, and the stored millis are turned back into a UTC
     * string.
     */
    private void readMessage(long conversationID, Cursor cursor, ConversationMessageListResponse.ConversationMessage message) {
        final long conversationMessageID = cursor.getLong(cursor.getColumnIndex("ConversationMessageID"));
        final String conversationMessageGuid = cursor.getString(cursor.getColumnIndex("ConversationMessageGUID"));
        final String messageText = cursor.getString(cursor.getColumnIndex("MessageText"));
        final String attachmentGuid = cursor.getString(cursor.getColumnIndex("AttachmentGUID"));
        final String attachmentUrl = cursor.getString(cursor.getColumnIndex("AttachmentURL"));
        final long messageTimeUTC = cursor.getLong(cursor.getColumnIndex("MessageTimeUTC"));
        final long userID = cursor.getLong(cursor.getColumnIndex("UserID"));

        message.setConversationMessageID(conversationMessageID);
        message.setConversationMessageGUID(conversationMessageGuid);
        message.setConversationID(conversationID);
        message.setMessageText(messageText);
        message.setAttachmentGUID(attachmentGuid);
        message.setAttachmentUrl(attachmentUrl);
        message.setUtcTime(dateFormat.format(new Date(messageTimeUTC)));
        message.setUserID(userID);
    }

    /**
     * Finds the row by GUID, not by ID, and writes the ID and time carried by the message into it.
     * The time follows the same client-time-then-UTC-string rule as the other writers. The
     * returned int is whatever the update call gives back.
     */
    public int updateMessage(ConversationMessageListResponse.ConversationMessage message) {
        final long conversationMessageID = message.getConversationMessageID();
        final String conversationMessageGUID = message.getConversationMessageGUID();

        ContentValues contentValues = new ContentValues();
        contentValues.put("ConversationMessageID", conversationMessageID);
        long messageTimeUtc = message.getClientSaveTime();
        if (messageTimeUtc == 0l) {
            try {
                Date messageDate = dateFormat.parse(message.getUtcTime());
                messageTimeUtc = messageDate.getTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        contentValues.put("MessageTimeUTC", messageTimeUtc);

        // This update goes through a fresh update statement from the factory, pointed at the
        // ConversationMessage table by name, and not through messageTable.
        return StatementFactory.getInstance().getUpdateStatement().setTable("ConversationMessage")
                .update(contentValues, "ConversationMessageGUID = ?",
                        new String[]{conversationMessageGUID});
    }

    /**
     * Returns the value that messageTable.insert gives back for the converted entity.
     */
    public long insertMessage(long conversationID, ConversationMessageListResponse.ConversationMessage message) {
        ConversationMessageEntity entity = toMessageEntity(conversationID, message);
        return MessageDatabase.messageTable.insert(entity);
    }

    public void deleteMessage(String messageGUID) {
        MessageDatabase.messageTable.executeUpdate("ConversationMessageGUID = ?",
                new String[]{messageGUID});
    }

    /**
     * @return the oldest stored message with the ID -2131182223, based on message time, or null if there is none.
     */
    public ConversationMessageListResponse.ConversationMessage getOldestMessage() {

        // The query asks for one exact ConversationMessageID and sorts by time ascending, so the
        // earliest matching row comes first.
        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();

        final String table = "ConversationMessage";

        final String sql = "SELECT * FROM " + table +
                " WHERE ConversationMessageID = ? " +
                " ORDER BY MessageTimeUTC ASC LIMIT 1";

        final String[] selectArgs = new String[]{String.valueOf(-2131182223L)};

        Cursor cursor = statement.query(sql, selectArgs);
        List<ConversationMessageListResponse.ConversationMessage> messages = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                ConversationMessageListResponse.ConversationMessage message = new ConversationMessageListResponse.ConversationMessage();
                final long conversationID = cursor.getLong(cursor.getColumnIndex("ConversationID"));
                readMessage(conversationID, cursor, message);
                messages.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        statement.endStatement();

        // LIMIT 1 leaves at most one element, so the last element is that single row. An empty
        // result gives null.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Closes the factory's database but leaves the singleton in place.
     */
    public void closeDatabase() {
        StatementFactory.getInstance().getDatabase().close();
    }

    public void deleteDatabase2() {
        // The open connection is closed before the file is deleted. The next getInstance opens
        // the file of whoever is signed in then.
        closeDatabase();
        if (ProviderApplication.getInstance().deleteDatabase(MessageDatabase.DB_NAME)) {
            Log.e("deleteDatabase", "success");
        } else {
            Log.e("deleteDatabase", "fail");
        }
        // Clearing the singleton is what makes the next getInstance construct a new
        // MessageDatabase and rebind the factory.
        instance = null;
    }

    /**
     * The argument is matched against ConversationID. The method returns true when at least one
     * Conversation row has that ID.
     */
    public boolean conversationExists(long excludeMessageId) {
        QueryStatement statement = StatementFactory.getInstance().getQueryStatement();
        statement.ensureForeignKeys();
        Cursor cursor = statement.query("SELECT * FROM Conversation WHERE ConversationID = ?", new String[]{String.valueOf(excludeMessageId)});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        statement.endStatement();
        return exists;
    }

}
