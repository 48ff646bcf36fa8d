package com.zaldezo.provider.util.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse.ConversationMessage;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.util.database.message.MessageDao;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat send queue against the chat socket stand-in: messages wait in the message cache with the
 * pending id, one goes out at a time, the CONV_S acknowledgement stores its server id and lets the
 * next go, a message queued while the socket is down goes out after the reconnect, and a logout while
 * that reconnect waits leaves no socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SendQueueTest {
    private static final long CONVERSATION = 4002;
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Before
    public void signedInAndConnected() throws Exception {
        SignedInStart.splash();
        WebSocketUtils.getInstance().connect();
        SignedInStart.await(() -> WebSocketUtils.getInstance().isConnected(), 20_000);
        // The app's own flush on AUTH_S runs on the socket's thread just after isConnected() turns true: let it end first.
        SignedInStart.idle();
    }

    @After
    public void stop() {
        WebSocketUtils.getInstance().disconnect(true);
        MessageDao.getInstance().deleteDatabase2();
    }

    /** As the chat screen queues a text: pending id, a new GUID, the client's save time. */
    private static void queue(String text) {
        ConversationMessage message = new ConversationMessage();
        message.setConversationID(CONVERSATION);
        message.setMessageText(text);
        message.setUserID(UserPreferences.INSTANCE.getUserId());
        message.setConversationMessageID(-2131182223L);
        message.setConversationMessageGUID(UUID.randomUUID().toString());
        message.setClientSaveTime(System.currentTimeMillis());
        MessageDao.getInstance().insertMessage(CONVERSATION, message);
    }

    private JsonArray sent() {
        return backend.get().chat().messages(CONVERSATION);
    }

    @Test
    public void oneMessageInFlightUntilItsAcknowledgement() throws Exception {
        queue("first");
        // Typed one after the other: the second has the later save time, which the queue sends by.
        Thread.sleep(10);
        queue("second");
        // The stand-in's onMessage holds its lock: no acknowledgement comes while the test holds it.
        synchronized (backend.get().chat()) {
            WebSocketUtils.getInstance().sendNextPendingMessage();
            // A second flush while the first is in flight sends nothing more.
            WebSocketUtils.getInstance().sendNextPendingMessage();
        }
        SignedInStart.await(() -> sent().size() == 2 && MessageDao.getInstance().getOldestMessage() == null, 10_000);
        Thread.sleep(300);
        assertEquals(2, sent().size());
        assertEquals("first", sent().get(0).getAsJsonObject().get("messageText").getAsString());
        assertEquals("second", sent().get(1).getAsJsonObject().get("messageText").getAsString());
    }

    @Test
    public void messageQueuedWhileDisconnectedGoesOutAfterTheReconnect() throws Exception {
        backend.get().chat().getConnections().forEach(WebSocket::close);
        SignedInStart.await(() -> !WebSocketUtils.getInstance().isConnected(), 5_000);
        queue("after the outage");
        WebSocketUtils.getInstance().sendNextPendingMessage();
        assertEquals(0, sent().size());
        SignedInStart.await(() -> sent().size() == 1 && MessageDao.getInstance().getOldestMessage() == null, 15_000);
        assertEquals("after the outage", sent().get(0).getAsJsonObject().get("messageText").getAsString());
        assertNull(MessageDao.getInstance().getOldestMessage());
    }

    @Test
    public void logoutWhileTheReconnectWaitsOpensNoSocket() throws Exception {
        CountDownLatch reconnectScheduled = new CountDownLatch(1);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("DISCONNECTED_TO_WEBSOCKET".equals(intent.getStringExtra("SOCKET_MESSAGE"))) reconnectScheduled.countDown();
            }
        }, new IntentFilter("ACTION_SOCKET_MESSAGE"));
        backend.get().chat().getConnections().forEach(WebSocket::close);
        assertTrue(reconnectScheduled.await(5, TimeUnit.SECONDS));
        // The logout, at once: the reconnect scheduled for 3 s later must not open a socket for the signed-out user.
        WebSocketUtils.getInstance().disconnect(true);
        Thread.sleep(5_000);
        assertTrue(backend.get().chat().getConnections().isEmpty());
    }
}
