package com.zaldezo.provider.fragment.home.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zaldezo.base.widget.SearchEditText;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat jobs from the messages tab, against the backend and chat socket stand-ins: the list, a
 * chat request accepted, a new conversation from the contacts, the chat screen (cached then
 * server's messages, a text through the socket queue, typing, read receipts), live frames.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreensTest {
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    private ActivityController<HomeActivity> screen;
    private HomeActivity home;

    @Before
    public void messagesTab() throws Exception {
        SignedInStart.signIn();
        screen = SignedInStart.homeController(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        home = screen.get();
        SignedInStart.await(() -> WebSocketUtils.getInstance().isConnected(), 10_000);
        home.findViewById(R.id.tab_messages).performClick();
        SignedInStart.idle();
    }

    @After
    public void stop() {
        // The screen leaves the registry as its onDestroy would (the tests' later screens are found there).
        ActivityRegistry.unregister(home);
        JioPhoneCallManager.getInstance().disconnectCall();
        WebSocketUtils.getInstance().disconnect(true);
        MessageDao.getInstance().deleteDatabase2();
    }

    /** A tap as the user makes it: after the app's 300 ms guard against rapid taps. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.performClick();
        SignedInStart.idle();
    }

    /** A touch on a swiping row (its item click comes from the touch, not from performClick). */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SignedInStart.idle();
    }

    private static RecyclerView rows(View screen, int id) throws InterruptedException {
        RecyclerView rows = screen.findViewById(id);
        SignedInStart.await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0, 5_000);
        return rows;
    }

    private ConversationFragment open(int row) throws Exception {
        ConversationMessageFragment list = SignedInStart.visible(home, ConversationMessageFragment.class);
        tap(rows(list.getView(), R.id.lv_conversation_message).findViewHolderForAdapterPosition(row).itemView);
        ConversationFragment chat = SignedInStart.visible(home, ConversationFragment.class);
        assertNotNull(chat);
        return chat;
    }

    @Test
    public void listShowsConversationsBadgesAndRequests() throws Exception {
        ConversationListFragment tabs = SignedInStart.visible(home, ConversationListFragment.class);
        TextView unread = tabs.getView().findViewById(R.id.tv_new_message_count);
        SignedInStart.await(() -> "2".equals(unread.getText().toString()), 5_000);
        ConversationMessageFragment list = SignedInStart.visible(home, ConversationMessageFragment.class);
        assertEquals(2, rows(list.getView(), R.id.lv_conversation_message).getAdapter().getItemCount());
        // A patient's message arrives over the socket and moves its conversation to the top.
        backend.get().chat().sendAs(4002, "I still have a fever");
        SignedInStart.await(() -> list.conversations.get(0).getConversationID() == 4002
                && "I still have a fever".equals(list.conversations.get(0).getLastMessage()), 5_000);
        // A pull to refresh reloads the list from the server.
        list.onRefresh();
        SignedInStart.idle();
        assertEquals(2, list.conversations.size());

        tap(tabs.getView().findViewById(R.id.tv_message_request));
        RequestMessageFragment requests = SignedInStart.visible(home, RequestMessageFragment.class);
        RecyclerView requestRows = rows(requests.getView(), R.id.lv_conversation_message);
        assertEquals(1, requestRows.getAdapter().getItemCount());
        assertEquals("Can I ask about the rash?", ((TextView) requestRows.getChildAt(0).findViewById(R.id.tv_last_message_text)).getText().toString());
    }

    /** The top conversation's last message, the patient's, is unread: its row shows the new-message flag. */
    @Test
    public void anUnreadConversationShowsItsNewMessageFlag() throws Exception {
        RecyclerView rows = rows(SignedInStart.visible(home, ConversationMessageFragment.class).getView(), R.id.lv_conversation_message);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flag_new_msg).getVisibility());
    }

    @Test
    public void acceptedRequestOpensItsChat() throws Exception {
        tap(SignedInStart.visible(home, ConversationListFragment.class).getView().findViewById(R.id.tv_message_request));
        RequestMessageFragment requests = SignedInStart.visible(home, RequestMessageFragment.class);
        tap(rows(requests.getView(), R.id.lv_conversation_message).findViewHolderForAdapterPosition(0).itemView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInStart.await(() -> SignedInStart.visible(home, ConversationFragment.class) != null, 5_000);
        assertEquals(true, SignedInStart.visible(home, ConversationFragment.class).isThisConversation(4003));
    }

    @Test
    public void newConversationFromContactsSearchAndDisconnect() throws Exception {
        tap(SignedInStart.visible(home, ConversationListFragment.class).getView().findViewById(R.id.iv_toolbar_right1));
        CreateConversationFragment create = SignedInStart.visible(home, CreateConversationFragment.class);
        RecyclerView contacts = rows(create.getView(), R.id.list_search);
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 3, 5_000);

        // The invited number is cancelled by phone number and its row goes; the user scrolls to its row.
        contacts.scrollToPosition(2);
        SignedInStart.idle();
        tap(contacts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnDisconnect));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 2, 5_000);

        SearchEditText search = create.getView().findViewById(R.id.edtSearch);
        search.setText("carla");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 1, 5_000);
        // The found row shows her date of birth, not the one the row showed before.
        SignedInStart.await(() -> ((TextView) contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_patient_dob)).getText().toString().endsWith("92"), 5_000);
        touch(contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe));
        SignedInStart.await(() -> SignedInStart.visible(home, ConversationFragment.class) != null, 5_000);
        assertEquals(true, SignedInStart.visible(home, ConversationFragment.class).isThisConversation(4002));
    }

    /** The keyboard's "done" key on the contacts search (an editor action with no key event) runs no search. */
    @Test
    public void contactsSearchIgnoresTheDoneKey() throws Exception {
        tap(SignedInStart.visible(home, ConversationListFragment.class).getView().findViewById(R.id.iv_toolbar_right1));
        CreateConversationFragment create = SignedInStart.visible(home, CreateConversationFragment.class);
        RecyclerView contacts = rows(create.getView(), R.id.list_search);
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 3, 5_000);
        SearchEditText search = create.getView().findViewById(R.id.edtSearch);
        search.setText("carla");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        SignedInStart.idle();
        assertEquals(3, contacts.getAdapter().getItemCount());
    }

    @Test
    public void chatShowsMessagesSendsTextTypingAndReceipts() throws Exception {
        ConversationFragment chat = open(0);
        RecyclerView messages = rows(chat.getView(), R.id.lv_conversation_message);
        SignedInStart.await(() -> messages.getAdapter().getItemCount() == 3, 5_000);
        // Opening the chat reads it: the server's unread count drops to 0.
        SignedInStart.await(() -> backend.get().chat().unread(4001) == 0, 5_000);

        ((EditText) chat.getView().findViewById(R.id.edt_input_msg_text)).setText("Is it lower today?");
        tap(chat.getView().findViewById(R.id.btn_send));
        JsonArray stored = backend.get().chat().messages(4001);
        SignedInStart.await(() -> backend.get().chat().messages(4001).size() == 4 && MessageDao.getInstance().getOldestMessage() == null, 10_000);
        assertEquals("Is it lower today?", backend.get().chat().messages(4001).get(3).getAsJsonObject().get("messageText").getAsString());

        backend.get().chat().typingAs(4001, true);
        View typing = chat.getView().findViewById(R.id.isTyping);
        SignedInStart.await(() -> typing.getVisibility() == View.VISIBLE, 5_000);

        // The patient's reply shows at once, and the open chat sends its read receipt.
        long reply = backend.get().chat().sendAs(4001, "Yes, 128 over 82");
        SignedInStart.await(() -> messages.getAdapter().getItemCount() == 5 && backend.get().chat().readUpTo(4001) == reply, 15_000);
    }
}
