/*
 * Delivers data pushes to MyFirebaseMessagingService after a signed-in start, with a
 * LocalBroadcastManager receiver recording every broadcast under the six ACTIONS. push delivers
 * one message and waits for its broadcast. assertRouted then checks that broadcast's action and
 * ALERT code against the intent the latest notification opens. Other tests check the alarm count
 * after booking and cancelling, the caching of an unknown conversation, and saving of the device
 * token. stop disconnects the web socket, deletes the message database and stops the backend after
 * each test.
 */
package com.zaldezo.provider.service.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendStandIn;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.util.database.message.MessageDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pushes delivered to MyFirebaseMessagingService while the app is in the background (signed in, the
 * start run): each type is broadcast under the action HomeActivity listens for, with its ALERT code,
 * and shown as a notification that opens the start with that code; bookings set the home-visit
 * alarms, cancellations drop them, a message of an unknown conversation caches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Every action registered on the recording receiver; a broadcast under any other action is not
     * recorded.
     */
    private static final String[] ACTIONS = {"alertMessage", "alertChat", "alertCall", "alertCallCancel", "appointmentEnd", "appointmentBook"};
    /**
     * Broadcasts in arrival order; push reads them by index.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private BackendStandIn backend;
    private MyFirebaseMessagingService service;
    private Context app;

    @Before
    public void inTheBackground() throws Exception {
        // Kept so the registration test can read the store and stop can shut the backend down.
        backend = SignedInStart.startBackend();
        // Runs the start so the pushes arrive to a signed-in app.
        SignedInStart.splash();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) filter.addAction(action);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        // Creates the service the tests call onMessageReceived on directly.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void stop() {
        // Disconnects the web socket and drops the message database so cached conversations do not
        // carry into the next test.
        WebSocketUtils.getInstance().disconnect(true);
        MessageDao.getInstance().deleteDatabase2();
        backend.stop();
    }

    /**
     * keyValues alternate key and value; an odd count throws on the last key. title and message
     * are put after the pairs, so they replace any passed under those keys.
     */
    private void deliver(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        data.putString("title", "Clinic");
        data.putString("message", "A push of type " + data.getString("type"));
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** Delivers a data push and waits for its broadcast; returns it. */
    private Intent push(String... keyValues) throws Exception {
        // The count is taken before delivery, so get(before) is the first broadcast this push
        // produced.
        int before = broadcasts.size();
        deliver(keyValues);
        // Fails unless a broadcast arrives within 20 seconds.
        SignedInStart.await(() -> broadcasts.size() > before, 20_000);
        return broadcasts.get(before);
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Throws if nothing has been posted yet.
        return all.get(all.size() - 1);
    }

    private void assertRouted(Intent broadcast, String action, int alert) {
        assertEquals(action, broadcast.getAction());
        assertEquals(alert, broadcast.getIntExtra("ALERT", 0));
        // The notification's content intent must carry the same ALERT code and type as the
        // broadcast.
        Intent opens = shadowOf(lastNotification().contentIntent).getSavedIntent();
        assertEquals(alert, opens.getIntExtra("ALERT", 0));
        assertEquals(broadcast.getStringExtra("type"), opens.getStringExtra("type"));
    }

    @Test
    public void eachTypeReachesItsReceiverAndANotification() throws Exception {
        // Each push type pairs with its action and ALERT code; the id extras are the ones the
        // handler reads.
        assertRouted(push("type", "WEBRTC_CALLING", "messagingCallID", "7001"), "alertCall", 1170);
        assertRouted(push("type", "WEBRTC_CALL_CANCEL", "messagingCallID", "7001"), "alertCallCancel", 1180);
        Intent end = push("type", "APPOINTMENT_END", "appointmentID", "3003");
        assertRouted(end, "appointmentEnd", 1190);
        // An appointment end is also broadcast with ENDAPPOINTMENTTYPE 2.
        assertEquals(2, end.getIntExtra("ENDAPPOINTMENTTYPE", 0));
        assertRouted(push("type", "CHAT_REQUEST"), "alertChat", 1165);
    }

    @Test
    public void messageOfAnUnknownConversationIsCachedAndItsNotificationOpensTheChat() throws Exception {
        // The conversation must be absent first, so the push is what caches it.
        assertFalse(MessageDao.getInstance().conversationExists(4001));
        Intent message = push("type", "CONVERSATION_MESSAGE", "conversationID", "4001");
        assertRouted(message, "alertMessage", 1160);
        assertTrue(MessageDao.getInstance().conversationExists(4001));
        assertEquals("4001", shadowOf(lastNotification().contentIntent).getSavedIntent().getStringExtra("conversationID"));
        // Only this message's notification is posted.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Tapped while the home screen runs in the background: the start hands the ALERT on to it and the chat opens.
        ActivityController<HomeActivity> screen = SignedInStart.homeController(new Intent(app, SplashActivity.class));
        // The notification's intent is delivered to the running home screen, which must open the
        // conversation it names.
        SignedInStart.startInto(screen, shadowOf(lastNotification().contentIntent).getSavedIntent());
        SignedInStart.await(() -> SignedInStart.visible(screen.get(), ConversationFragment.class) != null, 20_000);
        assertTrue(SignedInStart.visible(screen.get(), ConversationFragment.class).isThisConversation(4001));
        // Unregistered so later tests do not find this screen in front.
        ActivityRegistry.unregister(screen.get());
    }

    @Test
    public void bookingSetsTheHomeVisitAlarmsAndCancellingDropsThem() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Delivered without waiting for a broadcast; the two scheduled alarms are the signal
        // instead.
        deliver("type", "APPOINTMENT_BOOKED", "appointmentID", "3002");
        // The home visit of 3002: a reminder 30 minutes before and one at the start.
        SignedInStart.await(() -> shadowOf(alarms).getScheduledAlarms().size() == 2, 20_000);
        deliver("type", "APPOINTMENT_CANCEL", "appointmentID", "3002");
        // Checked right after delivery with no wait, so the cancellation must remove both alarms
        // within onMessageReceived.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** A booking pushed while no home screen runs (the app closed) still reaches its receiver and a notification. */
    @Test
    public void bookingWithNoHomeScreenIsBroadcastAndNotified() throws Exception {
        // With the registry empty, no activity counts as running.
        ActivityRegistry.getActivities().clear();
        assertRouted(push("type", "APPOINTMENT_BOOKED", "appointmentID", "3002"), "appointmentBook", 1191);
    }

    @Test
    public void registrationSavesTheDeviceTokenWithTheBackend() throws Exception {
        // As the manifest's FirebaseInitProvider does on a device (Robolectric runs no provider).
        FirebaseApp.initializeApp(app);
        // handleIntent runs the registration work on this thread; the token upload then reaches
        // the backend asynchronously.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class)).create().handleIntent();
        JsonObject doctor = backend.store().getAsJsonObject("doctor");
        SignedInStart.await(() -> doctor.has("device"), 20_000);
        // The device record must hold the token saved in UserPreferences and phone type A.
        assertEquals(UserPreferences.INSTANCE.getPhoneToken(), doctor.getAsJsonObject("device").get("phoneToken").getAsString());
        assertEquals("A", doctor.getAsJsonObject("device").get("phoneType").getAsString());
    }
}
