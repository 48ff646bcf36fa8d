/*
 * Keeps a single websocket session for chat. connect opens it, the open callback sends an AUTH
 * frame, and later frames are routed by their "c" code to storage, notifications and local
 * broadcasts on the "ACTION_SOCKET_MESSAGE" action. Outgoing messages wait in MessageDao:
 * sendNextPendingMessage takes the oldest, uploads any attachment, then sends it, and the next one
 * starts after a CONV_S reply with the same GUID or after a reconnect. connectionState,
 * messageState and sendToken are shared by the socket thread, the main thread and Bolts background
 * tasks. Errors, closes and bad replies lead to a reconnect after 3000 ms through a fresh
 * instance, unless disconnect(true) was called.
 */
package com.zaldezo.provider.util.websocket;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.message.AttachmentUploadURLResponse;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.util.FileUtils;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.EnvironmentJioResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.gcm.NotificationHelper;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.database.message.MessageDao;

import debug.log.DebugLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One live instance is held in the static field. disconnect clears it, so the next getInstance
 * builds a new object with a freshly read URL and fresh state.
 */
public class WebSocketUtils {

    /**
     * Taken from the application rather than from a screen. Every broadcast, notification and
     * content-resolver read goes through it.
     */
    private final Context context = ProviderApplication.getContext();

    /**
     * Compared, ignoring case, with the "c" field of frames that arrive before authentication.
     * Until one matches, any other frame triggers a reconnect.
     */
    public static String authSuccessCode = "AUTH_S";
    /**
     * getInstance overwrites this with the host from global data slot 0 plus the fixed
     * conversation path before it creates an instance.
     */
    private static String socketUrl = "ws://dev.carechat.example:8081/JioWebSocket/conversation";

    /**
     * Connection lifecycle: CONNECTING while a handshake is in flight, AUTHENTICATED after AUTH_S,
     * DISCONNECTED while a reconnect is scheduled, and PERMANENTLY_DISCONNECTED after
     * disconnect(true). The last one makes every socket callback return early.
     */
    private static final int CONN_STATE_AUTHENTICATED = 2;
    private static final int CONN_STATE_DISCONNECTED = 3;
    private static final int CONN_STATE_PERMANENTLY_DISCONNECTED = 4;
    private static final int CONN_STATE_CONNECTING = 1;
    private static WebSocketUtils instance;
    private WebSocketClient socket;
    /**
     * Starts DISCONNECTED, so a scheduleReconnect call before any connect returns at once.
     */
    private int connectionState = CONN_STATE_DISCONNECTED;
    /**
     * Guards reconnect on this instance only. reconnect replaces the singleton, and the new object
     * starts with false.
     */
    private boolean isReconnecting = false;
    /**
     * Send-queue state, holding one of the *_MESSAGE_STATE values and starting IDLE.
     * sendNextPendingMessage starts a send only from IDLE or PENDING, so PROCESSING holds back
     * further sends.
     */
    private int messageState = 2;
    /**
     * Bumped each time sendNextPendingMessage starts a send. A watchdog in sendTextMessage fires
     * only if the token it captured is still current, so a later send silences an earlier
     * watchdog. It is volatile because it is read and written from several threads.
     */
    private volatile int sendToken = 0;

    /**
     * These values are stored both in messageState and, through setMessageStatus, on individual
     * messages.
     */
    private static final int IDLE_MESSAGE_STATE = 2;
    private static final int PROCESSING_MESSAGE_STATE = 1;
    private static final int PENDING_MESSAGE_STATE = 4;

    /**
     * Synchronized, so concurrent first calls create one instance. The host is read only when an
     * instance is created, so a changed host takes effect after the next disconnect. The cast
     * expects global data slot 0 to hold an EnvironmentJioResponse.
     */
    public static synchronized WebSocketUtils getInstance() {
        if (instance == null) {
            EnvironmentJioResponse globalData = (EnvironmentJioResponse)
                    GlobalDataStore.INSTANCE.getGlobalData(0);
            socketUrl = globalData.getWebSocketHost() + "/JioWebSocket/conversation";

            instance = new WebSocketUtils();
            Log.e("JioWebSocketUtils", "init socket util with url - " + socketUrl);
        }
        return instance;
    }

    /**
     * True only after AUTH_S and while the client is neither closing nor closed. The state check
     * comes first, so socket is not touched while the state is DISCONNECTED or CONNECTING.
     */
    public boolean isConnected() {
        return connectionState == CONN_STATE_AUTHENTICATED
                && !socket.isClosing()
                && !socket.isClosed();
    }

    /**
     * Closes the socket, sets the state and drops the singleton. With true, callbacks still
     * arriving from the closing socket see PERMANENTLY_DISCONNECTED and return. With false, their
     * scheduleReconnect call finds DISCONNECTED and returns too.
     */
    public void disconnect(boolean permanently) {
        if (socket != null) socket.close();
        connectionState = permanently ? CONN_STATE_PERMANENTLY_DISCONNECTED : CONN_STATE_DISCONNECTED;
        instance = null;
    }

    public void connect() {
        // Only a call made while CONNECTING is ignored; any other state starts a new handshake.
        if (connectionState == CONN_STATE_CONNECTING) {
            Log.e("JioWebSocketUtils", "Client is connecting to web socket");
            return;
        }

        connectionState = CONN_STATE_CONNECTING;
        // Set to PENDING so that the sendNextPendingMessage call in the AUTH_S handler can start
        // the queue, whatever state an earlier session left.
        messageState = PENDING_MESSAGE_STATE;
        Intent connecting = new Intent("ACTION_SOCKET_MESSAGE");
        connecting.putExtra("SOCKET_MESSAGE", "CONNECTING_TO_WEBSOCKET");
        // Synchronous broadcast: receivers run on the calling thread before connect continues.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(connecting);
        URI uri;
        try {
            // A malformed URL goes to scheduleReconnect, which sees CONNECTING and so schedules a
            // retry in 3000 ms.
            uri = new URI(socketUrl);
        } catch (Exception e) {
            e.printStackTrace();
            scheduleReconnect();
            return;
        }

        // Draft_6455 is the RFC 6455 handshake. No extra headers are sent, and the last argument
        // is the connect timeout in milliseconds.
        socket = new WebSocketClient(uri, new Draft_6455(), null, 4000) {

            @Override
            public void onOpen(ServerHandshake handshake) {
                Log.i("Websocket", "Opened");

                // After disconnect(true), a late open does not authenticate.
                if (connectionState == CONN_STATE_PERMANENTLY_DISCONNECTED) {
                    Log.e("JioWebSocketUtils", "Client is disConnected to web socket");
                    return;
                }
                // The AUTH frame is built by string concatenation, with the user id unquoted as a
                // number and the token quoted as given. The server's reply decides the state in
                // onMessage.
                socket.send("{\"c\": \"AUTH\", \n" +
                        "\"u\": " + UserPreferences.INSTANCE.getUserId() + ", \n" +
                        "\"t\": \"" + UserPreferences.INSTANCE.getTokenValue() + "\", \n" +
                        "\"l\":  \"vi\"}");
            }

            @Override
            public void onMessage(String message) {
                Log.i("Websocket", "Message - " + message);
                if (connectionState == CONN_STATE_PERMANENTLY_DISCONNECTED) {
                    Log.e("JioWebSocketUtils", "Client is disConnected to web socket");
                    return;
                }
                try {
                    // The raw frame text is the broadcast payload; receivers parse it themselves.
                    Intent intent = new Intent("ACTION_SOCKET_MESSAGE");
                    intent.putExtra("SOCKET_MESSAGE", message);

                    JSONObject msgObj = new JSONObject(message);
                    String code = msgObj.optString("c");
                    // Before authentication, the first frame must be AUTH_S. Example: the session
                    // opens and the server answers "ERR". The code is not AUTH_S, so the socket is
                    // dropped and retried after 3000 ms, and the ERR branch below is never
                    // reached.
                    if (connectionState != CONN_STATE_AUTHENTICATED) {
                        if (!authSuccessCode.equalsIgnoreCase(code)) {
                            scheduleReconnect();
                            return;
                        } else {
                            // The state is set before sendNextPendingMessage, so the isConnected
                            // check in sendTextMessage passes and a queued message is sent at once
                            // instead of being marked PENDING.
                            connectionState = CONN_STATE_AUTHENTICATED;
                            sendNextPendingMessage();
                            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                        }
                    }

                    // AUTH_S matches none of the branches below. After authentication, codes not
                    // listed here are dropped without a broadcast.
                    if ("ERR".equalsIgnoreCase(code)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                        scheduleReconnect();
                    } else if ("CONV_S".equalsIgnoreCase(code)) {
                        // Matches the reply to the in-flight message by GUID and releases the
                        // queue.
                        handleConversationSent(msgObj);
                        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                    } else if ("CONV".equalsIgnoreCase(code)) {
                        // No broadcast here: handleConversationMessage broadcasts only after the
                        // message is stored.
                        handleConversationMessage(msgObj, message);
                    } else if ("CONV_T".equalsIgnoreCase(code)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                    } else if ("CONV_R".equalsIgnoreCase(code)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                    } else if ("MESS_S".equalsIgnoreCase(code)) {
                        // Only a reminder whose "t" names TELEMED_REMIND_DOCTOR raises anything,
                        // and no broadcast is sent for MESS_S.
                        notifyDoctorReminder(msgObj);
                    }

                } catch (Throwable e) {
                    // Any failure, such as a frame that is not JSON, drops the session and
                    // schedules a retry.
                    scheduleReconnect();

                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i("Websocket", "Closed " + reason);

                if (connectionState == CONN_STATE_PERMANENTLY_DISCONNECTED) {
                    Log.e("JioWebSocketUtils", "Client is disConnected to web socket");
                    return;
                }
                // Remote and local closes are treated alike. A close caused by disconnect(false)
                // finds DISCONNECTED already set, so the call returns at once.
                scheduleReconnect();
            }

            @Override
            public void onError(Exception e) {
                Log.i("Websocket", "Error " + e.getMessage());
                if (connectionState == CONN_STATE_PERMANENTLY_DISCONNECTED) {
                    Log.e("JioWebSocketUtils", "Client is disConnected to web socket");
                    return;
                }
                // If onClose also fires for the same failure, the second scheduleReconnect finds
                // DISCONNECTED and does nothing.
                scheduleReconnect();
            }

        };

        // Only a wss URL gets a TLS socket; a ws URL uses the client's plain socket.
        if (socketUrl.startsWith("wss")) {
            Log.d("SELF-Signed Conn", "Trying wss conn with Self-Signed Certificate...");
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null arguments select the platform's default key managers, trust managers and
                // random source, so the server certificate is checked against the system trust
                // store.
                sslContext.init(null, null, null);
                // Set before the connect() call below, which opens the connection over this
                // socket.
                socket.setSocket(sslContext.getSocketFactory().createSocket());
            } catch (Exception e) {
                e.printStackTrace();
                socket.close();
                scheduleReconnect();
                return;
            }
        }
        // Java-WebSocket's connect() returns at once and runs the handshake on its own thread. The
        // callbacks above run on that thread.
        socket.connect();
    }

    /**
     * Matched by name, ignoring case, against the "t" field of a MESS_S frame.
     */
    private enum ReminderType {
        TELEMED_REMIND_DOCTOR,
        TELEMED_REMIND_PATIENT,
        RESTART_SESSION
    }

    /**
     * Posted to the main looper. A missing "d" object throws inside the runnable and is only
     * logged.
     */
    private void notifyDoctorReminder(JSONObject object) {
        String type = object.optString("t");

        if (ReminderType.TELEMED_REMIND_DOCTOR.name().equalsIgnoreCase(type)) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject JSONData = object.getJSONObject("d");

                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-Activity context. SINGLE_TOP reuses a splash screen that is already
                        // on top.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        Bundle bundle = new Bundle();
                        bundle.putString("appointmentID", JSONData.optString("appointmentID"));
                        intent.putExtras(bundle);
                        intent.putExtra("ALERT", 1175);

                        // Request code 1175 is reused for every reminder, and FLAG_UPDATE_CURRENT
                        // makes the existing PendingIntent take the newest appointmentID instead
                        // of creating a second one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1175, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationHelper.showNotification(context,
                                context.getString(R.string.app_name),
                                context.getString(R.string.notify_upcomming_appt_ready, JSONData.optString("patientName")),
                                intent,
                                pendingIntent,
                                NotificationHelper.defaultSoundUri,
                                30000
                        );
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            });
        }
    }

    /**
     * The frame text is sent out in the broadcast only after the message has been written to
     * MessageDao, so receivers that reload from the store see it.
     */
    private void handleConversationMessage(JSONObject message, String text) {
        Intent intent = new Intent("ACTION_SOCKET_MESSAGE");
        intent.putExtra("SOCKET_MESSAGE", text);

        final long conversationID = message.optLong("n");
        final long messageID = message.optLong("m");

        // Parsed before the branch so that both paths insert the same object.
        final ConversationMessageListResponse.ConversationMessage msg = parseMessage(message);

        if (MessageDao.getInstance().conversationExists(conversationID)) {
            // The insert runs off the main thread, then notifyNewMessage runs on the UI executor,
            // where it reads the current screen.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    MessageDao.getInstance().insertMessage(conversationID, msg);
                    return null;
                }
            }).continueWithTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> task) throws Exception {
                    return notifyNewMessage(intent, conversationID, messageID);
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            // if conversation not exists sync conversation with user_id
            final String token = UserPreferences.INSTANCE.getTokenValue();
            final long userId = UserPreferences.INSTANCE.getUserId();

            // Only a response whose isSuccess is true goes on to save the conversation and insert
            // the message.
            ApiClient.getInstance().getConversationInfo(token, userId, conversationID,
                    new Callback<ConversationResponse>() {
                        @Override
                        public void success(final ConversationResponse msgRes, Response response) {
                            if (msgRes.isSuccess()) {
                                Task.callInBackground(new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        Log.d("check", "getConversationIDWithUserID");
                                        // A raw list wraps the single conversation because
                                        // saveConversations takes a list. The conversation is
                                        // saved before the message is inserted.
                                        final ArrayList conversations = new ArrayList<>();
                                        conversations.add(msgRes.getConversation());
                                        MessageDao.getInstance().saveConversations(conversations);

                                        MessageDao.getInstance().insertMessage(conversationID, msg);
                                        return null;
                                    }
                                }).continueWithTask(new Continuation<Void, Task<Void>>() {
                                    @Override
                                    public Task<Void> then(Task<Void> task) throws Exception {
                                        return notifyNewMessage(intent, conversationID, messageID);
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
        }

        // Frames arrive on the socket's thread; the screen is read and redrawn on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Badges refresh only when the home screen is registered as active and its current
            // screen is a BottomNavFragment other than ConversationFragment.
            if (ActivityRegistry.isActive(HomeActivity.class.getName())) {
                final HomeActivity2 homeActivity2 = ActivityRegistry.findByClassName(HomeActivity.class.getName());
                final BaseFragment fragment = homeActivity2.getNavigator().getCurrentFragment();
                if (fragment != null && !(fragment instanceof ConversationFragment) &&
                        fragment instanceof BottomNavFragment) {
                    ((BottomNavFragment) fragment).refreshBadges();
                }
            }
        });
    }

    /**
     * Runs on the UI executor after the message is stored, and returns an already-completed task
     * so it can end a continueWithTask chain. The broadcast always goes out. The notification is
     * skipped only when the home screen is active, in the foreground, and showing the conversation
     * list or this conversation. Example: in the foreground on conversation 7, a message for 7
     * gives no notification and a CONV_R receipt, while a message for 8 gives a notification. In
     * the background on conversation 7, a message for 7 gives a notification and no receipt.
     */
    private Task<Void> notifyNewMessage(final Intent intent, long conversationId, final long messageId) {
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
        boolean notify = true;

        if (ActivityRegistry.isActive(HomeActivity.class.getName())) {
            final HomeActivity2 homeActivity2 = ActivityRegistry.findByClassName(HomeActivity.class.getName());
            final BaseFragment fragment = homeActivity2.getNavigator().getCurrentFragment();
            boolean isVisible = homeActivity2.isInForeground();
            // Only a visible screen showing the conversation (or the list) suppresses the notification
            boolean notifyForFragment = true;
            // A null fragment, or any other screen, keeps notifyForFragment true.
            if (fragment != null) {
                if (fragment instanceof ConversationListFragment) {
                    notifyForFragment = false;
                } else if (fragment instanceof ConversationFragment) {
                    if (((ConversationFragment) fragment).isThisConversation(conversationId)) {
                        notifyForFragment = false;
                        // The read receipt is sent only when the user can see the message.
                        if (isVisible)
                            getInstance().updateReadStatus(conversationId, messageId);
                    }
                }
            }
            // When the home screen is active but not in the foreground, notify stays true whatever
            // screen it shows.
            if (isVisible)
                notify = notifyForFragment;
        }

        if (notify) {
            Intent conversationIntent = new Intent(context, SplashActivity.class);
            conversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putString("conversationID", String.valueOf(conversationId));
            conversationIntent.putExtras(bundle);
            conversationIntent.putExtra("ALERT", 1160);

            // Request code 1160 with FLAG_UPDATE_CURRENT yields one shared PendingIntent whose
            // conversationID extra is replaced by the newest message's.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1160, conversationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationHelper.showNotification(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.notify_new_message),
                    conversationIntent,
                    pendingIntent,
                    NotificationHelper.defaultSoundUri
            );
        }

        task.trySetResult((Void) null);

        return task.getTask();
    }

    /**
     * Handles the server's CONV_S acknowledgement. It acts only when "g" equals the GUID of the
     * oldest stored message, which is the one sendNextPendingMessage sends. With any other GUID
     * nothing changes, and messageState stays PROCESSING until the 10 s watchdog in
     * sendTextMessage fires.
     */
    private void handleConversationSent(JSONObject message) {
        ConversationMessageListResponse.ConversationMessage cm = MessageDao.getInstance().getOldestMessage();

        long dateTime = message.optLong("s");
        long messageID = message.optLong("m");
        String guid = message.optString("g");

        if (cm != null && guid.equalsIgnoreCase(cm.getConversationMessageGUID())) {
            hideLoading();

            // "s" is read as milliseconds since the epoch and stored as a formatted UTC string.
            // "m" becomes the server id, and the client save time is reset to 0.
            cm.setUtcTime(DateFormats.formatUtc(new Date(dateTime)));
            cm.setConversationMessageID(messageID);
            cm.setClientSaveTime(0L);
            cm.setMessageStatus(IDLE_MESSAGE_STATE);

            // The store update runs in the background. After it ends, messageState becomes IDLE
            // and a 100 ms pause runs on the background executor, and then the next send starts on
            // the UI thread.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    MessageDao.getInstance().updateMessage(cm);
                    return null;
                }
            }).continueWithTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> task) throws Exception {
                    messageState = IDLE_MESSAGE_STATE;
                    return Task.delay(100);
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    sendNextPendingMessage();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }


    /**
     * Does nothing while already DISCONNECTED, so a burst of error, close and bad-reply callbacks
     * schedules only one attempt. After 3000 ms it reconnects only if the state is still
     * DISCONNECTED, so a connect, an AUTH_S or a disconnect(true) in the meantime skips it.
     * messageState is reset to PENDING so the queue resumes after the next AUTH_S.
     */
    private void scheduleReconnect() {
        if (connectionState == CONN_STATE_DISCONNECTED) return;
        connectionState = CONN_STATE_DISCONNECTED;
        messageState = PENDING_MESSAGE_STATE;
        Intent connecting = new Intent("ACTION_SOCKET_MESSAGE");
        connecting.putExtra("SOCKET_MESSAGE", "DISCONNECTED_TO_WEBSOCKET");
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(connecting);

        Task.delay(3000).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (connectionState == CONN_STATE_DISCONNECTED)
                    reconnect();
                return null;
            }
        });
    }

    /**
     * Replaces this instance. disconnect(false) closes the old socket and clears the singleton,
     * then getInstance builds a new object, rereading the host, and connects it. The old socket's
     * onClose then finds the old instance DISCONNECTED and scheduleReconnect returns, so no second
     * retry is queued. The new instance starts with isReconnecting false.
     */
    private void reconnect() {
        if (!isReconnecting) {
            isReconnecting = true;
            disconnect(false);
            getInstance().connect();
        }
    }

    /**
     * Builds the CONV frame with GUID "g" and conversation "n". Text goes in "b"; with no text,
     * "b" is empty and "a" carries the attachment GUID. A message with neither is deleted, and the
     * queue goes IDLE and moves on to the next message without sending any frame.
     */
    private void sendMessage(ConversationMessageListResponse.ConversationMessage msg) {
        try {
            JSONObject content = new JSONObject();
            content.put("c", "CONV");
            content.put("g", msg.getConversationMessageGUID());
            content.put("n", msg.getConversationID());

            if (!TextUtils.isEmpty(msg.getMessageText())) {
                content.put("b", msg.getMessageText());
            } else {
                if (TextUtils.isEmpty(msg.getAttachmentGUID())) {
                    Log.e("sendMessage", "not valid send message : " + content.toString());
                    MessageDao.getInstance().deleteMessage(msg.getConversationMessageGUID());
                    messageState = IDLE_MESSAGE_STATE;
                    hideLoading();
                    sendNextPendingMessage();
                    return;
                }

                content.put("b", "");
                content.put("a", msg.getAttachmentGUID());
            }
            // The status is set on the object only; nothing here writes it to MessageDao.
            msg.setMessageStatus(PROCESSING_MESSAGE_STATE);
            socket.send(content.toString());

            Log.d("Websocket", " - send message: " + content.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a CONV_R read receipt for message "m" in conversation "n". While not connected it is
     * only logged, not queued or retried.
     */
    public void updateReadStatus(long convoId, long messageId) {
        if (isConnected()) {

            socket.send("{\"c\": \"CONV_R\", \n" +
                    "\"n\": " + convoId + ", \n" +
                    "\"m\": " + messageId + "}");
        } else {
            Log.e("err", "not updateReadConversationMessageStatus");
        }
    }

    /**
     * CONV_T typing frame, with status written unquoted as true or false. It is dropped with a log
     * when not connected.
     */
    public void updateTypingStatus(long convoId, boolean status) {
        if (isConnected()) {
            socket.send("{\"c\": \"CONV_T\", \n" +
                    "\"n\": " + convoId + ", \n" +
                    "\"t\": " + status + " }");
        } else {
            Log.e("err", "not updateTypingNotifications");
        }
    }

    /**
     * Synchronized on the instance, so the messageState check and the switch to PROCESSING happen
     * together for callers on the socket thread and the UI thread. Nothing starts while
     * PROCESSING, or when the store returns no message. Returns the oldest message whether or not
     * a send started, or null when there is none.
     */
    public synchronized ConversationMessageListResponse.ConversationMessage sendNextPendingMessage() {
        ConversationMessageListResponse.ConversationMessage message = MessageDao.getInstance().getOldestMessage();
        if (message != null && (messageState == IDLE_MESSAGE_STATE || messageState == PENDING_MESSAGE_STATE)) {
            messageState = PROCESSING_MESSAGE_STATE;
            // A new token means a watchdog armed for an earlier send no longer matches and will
            // not fire.
            sendToken++;

            // Handle attachment if available
            if (message.getAttachmentUrl() != null) {
                // A non-null attachment URL means a local image must be uploaded first.
                // sendAttachmentMessage ends by calling sendTextMessage.
                sendAttachmentMessage(message);
            } else {
                sendTextMessage(message);
            }
        }
        return message;
    }

    /**
     * Unreadable files are removed from the store and the queue moves on. Otherwise it gets an
     * upload URL, takes its attachment GUID, uploads a thumbnail and a full image of the same
     * bitmap, and saves the message again. The text frame carrying the GUID goes out only after
     * all three tasks end without error. A failed fetch or upload restarts this path from fetching
     * a new URL; any other error removes the message and the queue moves on.
     */
    private void sendAttachmentMessage(ConversationMessageListResponse.ConversationMessage message) {
        try {
            // For an unreadable local file, the message is dropped and the state is set to PENDING
            // so that the recursive sendNextPendingMessage call can start the next message.
            if (!FileUtils.isReadable(context, Uri.parse(message.getAttachmentUrl()))) {
                MessageDao.getInstance().deleteMessage(message.getConversationMessageGUID());
                messageState = PENDING_MESSAGE_STATE;
                sendNextPendingMessage();
            } else {
                showLoading();
                uploadAttachment(message).continueWith(new Continuation<AttachmentUploadURLResponse, Void>() {
                    @Override
                    public Void then(Task<AttachmentUploadURLResponse> task) throws Exception {
                        // A failed URL fetch restarts the whole path with a new fetch right away,
                        // leaving messageState PROCESSING.
                        if (task.isFaulted() || task.isCancelled()) {
                            logError(task.getError());
                            sendAttachmentMessage(message);
                            return null;
                        }

                        // The response carries the attachment GUID and separate upload URLs for
                        // the thumbnail and the full image.
                        AttachmentUploadURLResponse.AttachmentUploadURL uploadURL = task.getResult().getAttachmentUploadURL();

                        // Update attachment GUID to message
                        message.setAttachmentGUID(uploadURL.getAttachmentGUID());

                        // Read attachment uri as bitmap
                        final Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(message.getAttachmentUrl()));

                        // Upload thumbnail and full-size image
                        Task<Void> uploadThumb = ImageUploader.upload(context,
                                uploadURL.getThumbUrl(),
                                bitmap,
                                465,
                                UUID.randomUUID() + "carechat-thumb.png"
                        );

                        // Both uploads start from the same bitmap and run alongside the store
                        // write. The random UUID prefix gives each uploaded file a distinct name.
                        Task<Void> uploadFull = ImageUploader.upload(context,
                                uploadURL.getFileUrl(),
                                bitmap,
                                2500,
                                UUID.randomUUID() + "carechat-image.png"
                        );

                        // Saving message to local db
                        Task<Void> saveMessage = Task.callInBackground(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                MessageDao.getInstance().insertMessage(message.getConversationID(), message);
                                return null;
                            }
                        });

                        List<Task<Void>> allTask = new ArrayList<>();
                        allTask.add(uploadThumb);
                        allTask.add(uploadFull);
                        allTask.add(saveMessage);

                        // whenAll ends once all three tasks have ended, and is faulted if any one
                        // of them failed. The continuation runs on the UI thread.
                        Task.whenAll(allTask).continueWith(new Continuation<Void, Object>() {
                            @Override
                            public Object then(Task<Void> task) throws Exception {
                                if (task.isFaulted() || task.isCancelled()) {
                                    logError(task.getError());
                                    sendAttachmentMessage(message);
                                } else {
                                    Log.d("continueWith", "done");
                                    sendTextMessage(message);
                                }

                                // The bitmap is recycled only here, after both uploads have ended,
                                // so neither upload reads a recycled bitmap.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                        // Returns null, so faults in the inner whenAll chain do not reach the
                        // continuation below. That continuation only sees exceptions thrown in
                        // this block, such as from decoding the bitmap.
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        // For an exception thrown in the block above, the loading indicator is
                        // hidden, the message is removed, and the queue moves on through PENDING.
                        if (task.isFaulted()) {
                            logError(task.getError());
                            hideLoading();
                            MessageDao.getInstance().deleteMessage(message.getConversationMessageGUID());
                            messageState = PENDING_MESSAGE_STATE;
                            sendNextPendingMessage();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        } catch (Throwable e) {
            // A failure thrown before any task starts gets the same removal and queue advance.
            MessageDao.getInstance().deleteMessage(message.getConversationMessageGUID());
            messageState = PENDING_MESSAGE_STATE;
            sendNextPendingMessage();
            e.printStackTrace();
        }
    }

    /**
     * Sends one frame and arms a 10 s watchdog (1000 * 10 = 10000 ms). If no CONV_S has moved
     * messageState back to IDLE by then and no newer send has started, the message is marked
     * PENDING again and the socket
     * reconnects. Without a connection, the message waits as PENDING until the next AUTH_S flushes
     * the queue.
     */
    private void sendTextMessage(ConversationMessageListResponse.ConversationMessage message) {
        showLoading();
        if (WebSocketUtils.getInstance().isConnected()) {
            // Captured before sendMessage so the watchdog can tell whether a newer send has
            // started since.
            final int token = sendToken;
            WebSocketUtils.getInstance().sendMessage(message);

            // The watchdog continuation runs on the UI thread, so the broadcast and state change
            // in scheduleReconnect happen there.
            Task.delay(1000 * 10).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    if (token == sendToken && (messageState == PENDING_MESSAGE_STATE || messageState == PROCESSING_MESSAGE_STATE)) {
                        // Reset message state pending again
                        messageState = PENDING_MESSAGE_STATE;
                        hideLoading();
                        scheduleReconnect();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            messageState = PENDING_MESSAGE_STATE;
        }
    }

    /**
     * Wraps the Retrofit callback API in a Bolts task. The task resolves with the response when
     * its success flag is set, and otherwise faults with the response's message or with the
     * RetrofitError. The raw TaskCompletionSource from Task.create() needs the cast on return.
     */
    private Task<AttachmentUploadURLResponse> uploadAttachment(ConversationMessageListResponse.ConversationMessage message) {
        final Task.TaskCompletionSource task = Task.create();

        final long convoId = message.getConversationID();
        ApiClient.getInstance().getAttachmentUploadURL(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(),
                convoId,
                new Callback<AttachmentUploadURLResponse>() {
                    @Override
                    public void success(AttachmentUploadURLResponse urlResponse, Response response) {
                        if (urlResponse.isSuccess()) {
                            task.trySetResult(urlResponse);
                        } else {
                            task.trySetError(new Exception(urlResponse.getMessage()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        task.trySetError(error);
                    }
                });

        return (Task<AttachmentUploadURLResponse>) task.getTask();
    }

    private void logError(Exception exception) {

    }

    /**
     * Both loading signals use the asynchronous sendBroadcast, so receivers get them later on the
     * main looper, after the caller has continued.
     */
    private void hideLoading() {
        Intent hideLoading = new Intent("ACTION_SOCKET_MESSAGE");
        hideLoading.putExtra("SOCKET_MESSAGE", "HIDE_LOADING");
        LocalBroadcastManager.getInstance(context).sendBroadcast(hideLoading);
    }

    /**
     * Sent at the start of each send attempt. hideLoading is called on a matching CONV_S, on a
     * watchdog timeout, and when a message fails in sendMessage or after its upload.
     */
    private void showLoading() {
        Intent connecting = new Intent("ACTION_SOCKET_MESSAGE");
        connecting.putExtra("SOCKET_MESSAGE", "SHOW_LOADING");
        LocalBroadcastManager.getInstance(context).sendBroadcast(connecting);
    }

    /**
     * Maps the short keys of a CONV frame: "n" conversation, "u" sender, "m" server message id,
     * "s" time in milliseconds since the epoch, "b" body, and "au" and "tu" the attachment and
     * thumbnail URLs. Missing numbers become 0 and missing strings become "", so a frame without
     * "s" gets the UTC time of epoch 0 instead of failing.
     */
    public ConversationMessageListResponse.ConversationMessage parseMessage(JSONObject message) {
        final long conversationID = message.optLong("n");

        ConversationMessageListResponse.ConversationMessage msg = new ConversationMessageListResponse.ConversationMessage();

        long dateTime = message.optLong("s");
        long userID = message.optLong("u");
        long messageID = message.optLong("m");

        String bodyText = message.optString("b");
        String attachmentUrl = message.optString("au");
        String attachmentThumbUrl = message.optString("tu");

        msg.setConversationID(conversationID);
        msg.setUserID(userID);
        msg.setUtcTime(DateFormats.formatUtc(new Date(dateTime)));
        msg.setConversationMessageID(messageID);
        msg.setMessageText(bodyText);
        msg.setAttachmentUrl(attachmentUrl);
        msg.setAttachmentThumbUrl(attachmentThumbUrl);

        return msg;
    }

    /**
     * Uses the same keys as parseMessage to fill a conversation's last-message fields, except that
     * "a" is an attachment GUID rather than a URL. Missing fields become 0 or "" in the same way.
     */
    public ConversationListResponse.Conversation parseConversation(JSONObject conversation) {
        final long conversationID = conversation.optLong("n");

        ConversationListResponse.Conversation convo = new ConversationListResponse.Conversation();

        long dateTime = conversation.optLong("s");
        long userID = conversation.optLong("u");
        long messageID = conversation.optLong("m");

        String bodyText = conversation.optString("b");
        String attachmentGuid = conversation.optString("a");

        convo.setConversationID(conversationID);
        convo.setLastUserID(userID);
        convo.setLastMessageTimeUTC(DateFormats.formatUtc(new Date(dateTime)));
        convo.setLastConversationMessageID(messageID);
        convo.setLastMessage(bodyText);
        convo.setLastAttachmentGUID(attachmentGuid);

        return convo;
    }
}
