package com.zaldezo.provider.fragment.home.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldezo.base.widget.SearchEditText;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.util.database.message.MessageDao;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * More chat jobs from the messages tab: a photo sent through the upload URL, the conversation list
 * paged, a nurse's new conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatScreenMediaTest.MediaScanner.class)
public class ChatScreenMediaTest {
    private BackendStandIn backend;
    private HomeActivity home;

    /**
     * The device's media scanner: it reports each scanned path back to the caller's listener
     * (Robolectric's own shadow keeps the paths and never calls back).
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }

    @Before
    public void backend() throws Exception {
        backend = SignedInStart.startBackend();
    }

    @After
    public void stop() {
        if (home != null) ActivityRegistry.unregister(home);
        JioPhoneCallManager.getInstance().disconnectCall();
        WebSocketUtils.getInstance().disconnect(true);
        MessageDao.getInstance().deleteDatabase2();
        backend.stop();
    }

    /** Signed in, the start, then the messages tab once the chat socket is up. */
    private void messagesTab() throws Exception {
        SignedInStart.signIn();
        home = SignedInStart.homeController(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).get();
        SignedInStart.await(() -> WebSocketUtils.getInstance().isConnected(), 10_000);
        home.findViewById(R.id.tab_messages).performClick();
        SignedInStart.idle();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        view.performClick();
        SignedInStart.idle();
    }

    private static RecyclerView rows(View screen, int id) throws InterruptedException {
        RecyclerView rows = screen.findViewById(id);
        SignedInStart.await(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0, 5_000);
        return rows;
    }

    @Test
    public void chatSendsAPickedPhotoThroughTheUploadUrl() throws Exception {
        messagesTab();
        ConversationMessageFragment list = SignedInStart.visible(home, ConversationMessageFragment.class);
        tap(rows(list.getView(), R.id.lv_conversation_message).findViewHolderForAdapterPosition(0).itemView);
        long conversation = list.conversations.get(0).getConversationID();
        int before = backend.chat().messages(conversation).size();
        ConversationFragment chat = SignedInStart.visible(home, ConversationFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        tap(chat.getView().findViewById(R.id.iv_add_image));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        SignedInStart.idle();
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        // The gallery hands back a media content Uri of the picked image.
        Uri picked = Uri.parse("content://media/external/images/media/31");
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream("src/main/res/drawable/bg_circle_blue.png");
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        SignedInStart.await(() -> backend.chat().messages(conversation).size() == before + 1, 15_000);
        String guid = backend.chat().messages(conversation).get(before).getAsJsonObject().get("attachmentGUID").getAsString();
        JsonObject uploads = backend.store().getAsJsonObject("uploads");
        assertTrue(uploads.has(guid) && uploads.has(guid + "-thumb"));
        SignedInStart.await(() -> MessageDao.getInstance().getOldestMessage() == null, 5_000);
    }

    @Test
    public void conversationListLoadsTheNextPageOnScroll() throws Exception {
        JsonArray conversations = backend.store().getAsJsonArray("conversations");
        for (int i = 1; i <= 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("conversationID", 4100 + i);
            c.addProperty("withUserID", 2003);
            c.addProperty("topic", "Follow-up " + i);
            c.addProperty("unread", 0);
            conversations.add(c);
        }
        messagesTab();
        ConversationMessageFragment list = SignedInStart.visible(home, ConversationMessageFragment.class);
        RecyclerView rows = rows(list.getView(), R.id.lv_conversation_message);
        SignedInStart.await(() -> list.conversations.size() >= 10, 5_000);
        rows.scrollToPosition(list.conversations.size() - 1);
        SignedInStart.await(() -> list.conversations.size() == 12 && rows.getAdapter().getItemCount() == 12, 5_000);
        assertEquals(4110, list.conversations.get(11).getConversationID());
    }

    @Test
    public void nurseOpensANewConversationWithAClinicPatient() throws Exception {
        backend.store().getAsJsonObject("doctor").addProperty("roleType", "NURSE");
        messagesTab();
        tap(SignedInStart.visible(home, ConversationListFragment.class).getView().findViewById(R.id.iv_toolbar_right1));
        CreateConversationFragment create = SignedInStart.visible(home, CreateConversationFragment.class);
        RecyclerView contacts = rows(create.getView(), R.id.list_search);
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 3, 5_000);

        SearchEditText search = create.getView().findViewById(R.id.edtSearch);
        search.setText("patel");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedInStart.await(() -> contacts.getAdapter().getItemCount() == 1, 5_000);
        // Dev Patel is no contact of the clinic's doctor and has no conversation yet: the nurse's tap creates one.
        View row = contacts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        SignedInStart.await(() -> SignedInStart.visible(home, ConversationFragment.class) != null, 5_000);
        JsonArray conversations = backend.store().getAsJsonArray("conversations");
        JsonObject created = conversations.get(conversations.size() - 1).getAsJsonObject();
        assertEquals(2003, created.get("withUserID").getAsLong());
        assertTrue(SignedInStart.visible(home, ConversationFragment.class).isThisConversation(created.get("conversationID").getAsLong()));
    }
}
