/*
 * Checks that MessageDao keeps each signed-in user's chat cache in a database file named by that
 * user's ID. Each test first stores the user ID, then saves one conversation and reads it back.
 * Saved messages come back newest first, and saving a message ID again edits the row in place.
 * Queued outgoing messages share one pending ID and leave the queue by save time when acknowledged
 * or deleted. The file is deleted after each test so none starts with rows left by another.
 */
package com.zaldezo.provider.util.database.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldezo.base.entity.response.message.ConversationListResponse.Conversation;
import com.zaldezo.base.entity.response.message.ConversationListResponse.RelatedUser;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse.ConversationMessage;
import com.zaldezo.provider.application.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The chat cache through MessageDao in the signed-in user's own SQLite file: conversations and
 * their users saved from the server's list, messages paged back, the outgoing queue of messages
 * waiting with the pending ID, and the file wiped at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {
    /**
     * The ID each queued, unsent message carries; an acknowledgement replaces it with the server's
     * ID, and that takes the message off the queue.
     */
    private static final long PENDING_ID = -2131182223L;
    private static final long DOCTOR = 1001, PATIENT = 2002, CONVERSATION = 5;

    @Before
    public void signedIn() {
        // Must be committed before the first DAO call: the file is named after this ID, as the
        // check for 1001_zaldezo_message.db shows.
        UserPreferences.INSTANCE.getSharedPreferences().edit().putLong(UserPreferences.KEY_USER_ID, DOCTOR).commit();
        // the server's conversation list: the patient wrote last
        MessageDao.getInstance().saveConversations(Arrays.asList(conversation()));
    }

    @After
    public void signedOut() {
        // Without this, rows saved by one test would still be there when the next test saves its
        // conversation.
        MessageDao.getInstance().deleteDatabase2();
    }

    private static RelatedUser user(long id, String firstName) {
        RelatedUser user = new RelatedUser();
        user.setUserID(id);
        user.setFirstName(firstName);
        user.setLastName("Reyes");
        // Only the doctor gets CP; every other ID, here only the patient, gets PT.
        user.setRoleType(id == DOCTOR ? "CP" : "PT");
        return user;
    }

    private static Conversation conversation() {
        Conversation conversation = new Conversation();
        conversation.setConversationID(CONVERSATION);
        // The order is doctor then patient, and the read-back expects it kept: index 1 is Luis.
        conversation.setRelatedUsers(Arrays.asList(user(DOCTOR, "Ana"), user(PATIENT, "Luis")));
        // The same ID as the first saved message, so saving that message edits the conversation's
        // last message rather than adding another.
        conversation.setLastConversationMessageID(900);
        conversation.setLastMessage("See you at ten");
        conversation.setLastMessageTimeUTC("2026-12-01 09:00:00");
        conversation.setLastUserID(PATIENT);
        return conversation;
    }

    private static ConversationMessage message(long id, String guid, long user, String text, String utc) {
        ConversationMessage message = new ConversationMessage();
        message.setConversationMessageID(id);
        message.setConversationMessageGUID(guid);
        message.setUserID(user);
        message.setMessageText(text);
        message.setUtcTime(utc);
        return message;
    }

    @Test
    public void conversationsAndMessagesRoundTripInTheUsersFile() {
        MessageDao dao = MessageDao.getInstance();
        List<Conversation> conversations = dao.getConversations(DOCTOR, 20, 0);
        assertEquals(1, conversations.size());
        Conversation saved = conversations.get(0);
        assertEquals("See you at ten", saved.getLastMessage());
        assertEquals("2026-12-01 09:00:00", saved.getLastMessageTimeUTC());
        assertEquals(PATIENT, saved.getLastUserID());
        assertEquals(2, saved.getRelatedUsers().size());
        assertEquals("Luis", saved.getRelatedUsers().get(1).getFirstName());
        assertTrue(dao.conversationExists(CONVERSATION));
        assertFalse(dao.conversationExists(6));

        // a page of messages: 900 edited in place, 901 new and newest
        dao.saveMessages(CONVERSATION, Arrays.asList(
                message(900, "g900", PATIENT, "See you at eleven", "2026-12-01 09:00:00"),
                message(901, "g901", DOCTOR, "Fine", "2026-12-01 09:05:00")));
        // Newest first: 901, at 09:05, comes before 900, at 09:00.
        List<ConversationMessage> page = dao.getMessages(CONVERSATION, 20, 0);
        assertEquals(2, page.size());
        assertEquals(901, page.get(0).getConversationMessageID());
        assertEquals("2026-12-01 09:05:00", page.get(0).getUtcTime());
        // Only two rows came back, so saving 900 again replaced its text instead of adding a copy.
        assertEquals("See you at eleven", page.get(1).getMessageText());
        // With two rows stored, a page of one row that skips one row still holds one row.
        assertEquals(1, dao.getMessages(CONVERSATION, 1, 1).size());
        // Saving messages also moved the conversation's last message to the newest one, "Fine".
        assertEquals("Fine", dao.getConversations(DOCTOR, 20, 0).get(0).getLastMessage());

        // logout wipes the user's file; the next open starts empty
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("1001_zaldezo_message.db").exists());
        dao.deleteDatabase2();
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("1001_zaldezo_message.db").exists());
        // The file was deleted, so this read opens a new, empty one.
        assertTrue(MessageDao.getInstance().getConversations(DOCTOR, 20, 0).isEmpty());
    }

    @Test
    public void pendingMessagesLeaveTheQueueOldestFirstOnAckOrDelete() {
        MessageDao dao = MessageDao.getInstance();
        ConversationMessage first = message(PENDING_ID, "p1", DOCTOR, "Are you fasting?", null);
        first.setClientSaveTime(1_800_000_000_000L);
        ConversationMessage second = message(PENDING_ID, "p2", DOCTOR, "Bring the results", null);
        second.setClientSaveTime(1_800_000_060_000L);
        // Inserted in reverse order, so the oldest is chosen by save time, 60 000 ms apart, and
        // not by insert order.
        dao.insertMessage(CONVERSATION, second);
        dao.insertMessage(CONVERSATION, first);
        assertEquals("p1", dao.getOldestMessage().getConversationMessageGUID());

        // the server's ack gives p1 its ID and time
        ConversationMessage ack = message(950, "p1", DOCTOR, null, "2026-12-01 10:00:00");
        // The acknowledgement is matched by GUID and changes one row. Its text is null, yet the
        // text is still there later, so a null text does not overwrite the stored one.
        assertEquals(1, dao.updateMessage(ack));
        assertEquals("p2", dao.getOldestMessage().getConversationMessageGUID());

        dao.deleteMessage("p2");
        // With p1 acknowledged and p2 deleted, no pending message is left.
        assertNull(dao.getOldestMessage());
        List<ConversationMessage> page = dao.getMessages(CONVERSATION, 20, 0);
        assertEquals(2, page.size());
        // The acknowledged message now carries the server's ID and time.
        assertEquals(950, page.get(0).getConversationMessageID());
        assertEquals("Are you fasting?", page.get(0).getMessageText());
        assertEquals("2026-12-01 10:00:00", page.get(0).getUtcTime());
    }
}
