/*
 * Firebase messaging entry point that handles token refreshes and incoming data messages. A new
 * token is saved and the device is subscribed to the topic list again. A data message has its
 * payload copied into a Bundle and wrapped in an FcmMessage, which the shared NotificationHandler
 * turns into app effects. Depending on the type, these are appointment broadcasts, alarm changes,
 * chat screen updates, a local alert broadcast and a system notification. The handler keeps no
 * state; for a message from an unknown conversation it hands the final steps to
 * ConversationCallback and returns early.
 */
package com.zaldezo.provider.service.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.appointment.AppointmentResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.receiver.AppointmentAlarms;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.database.message.MessageDao;

import debug.log.DebugLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Response;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Single stateless handler instance; helper classes in this package call its static bridge
     * with this instance.
     */
    public static final NotificationHandler companion = new NotificationHandler(
            (DefaultConstructorMarker) null);
    private final String TAG = "FirebaseMsgService";
    /**
     * Each entry is subscribed as "/topics/" plus the name, so the only subscription is
     * "/topics/global".
     */
    private final String[] topics = new String[]{"global"};

    // Receives a refreshed FCM registration token.
    @Override
    public void onNewToken(String token) {
        Log.d(this.TAG, "Refreshed token: " + token);
        // Subscribes on every token refresh; the subscription is asynchronous, and the token is
        // saved without waiting for it.
        subscribeToTopics();
        UserPreferences.INSTANCE.savePhoneToken(token);
    }

    private final void subscribeToTopics() {
        for (String topic : this.topics) {
            // The completion result is only logged; a failed subscription is not retried.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                    if (!task.isSuccessful()) {
                        Log.d(MyFirebaseMessagingService.this.TAG, "failed subscribed " + topic);
                    } else {
                        Log.d(MyFirebaseMessagingService.this.TAG, "successfully subscribed " + topic);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(this.TAG, "From: " + remoteMessage.getFrom());
        DebugLog.log("onMessageReceived: DEBUG_WebRTC remoteMessage: " + remoteMessage.getData());
        Map<String, String> data = remoteMessage.getData();
        // Messages without a data payload skip all handling; only the notification body is logged
        // for them.
        if (data != null && data.size() > 0) {
            Log.d(this.TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // Every payload entry is copied as a string, so later steps read keys such as
                // appointmentID and conversationID from this bundle.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                // Any of title, message or type is null when its key is absent; a null type ends
                // up with the default code and a null broadcast action.
                companion.sendNotification(this, new FcmMessage(data.get("title"), data.get("message"), data.get("type")), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String tag = this.TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("Message Notification Body: ");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        sb.append(notification != null ? notification.getBody() : null);
        Log.d(tag, sb.toString());
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Stateless helper whose methods act only on the Context, message and Bundle passed in.
     */
    public static final class NotificationHandler {
        private NotificationHandler() {
        }

        /**
         * The marker argument is ignored; this constructor only lets the outer class build the
         * single instance.
         */
        public NotificationHandler(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static bridge that lets package classes such as FetchAppointmentsContinuation call the
         * private loadAppointments.
         */
        public static final void access$loadAppointments(NotificationHandler handler, Context context) {
            handler.loadAppointments(context);
        }

        /**
         * Maps a type to the code used as the ALERT extra and as the PendingIntent request code.
         * Each case selects by the string's hash, and equals confirms the match, so a colliding
         * string or any unknown, differently cased or null type gets 1110. For example,
         * "CHAT_REQUEST" gives 1165, "chat_request" gives 1110, and five appointment types share
         * 1191.
         */
        public final int resolveNotificationCode(String type, Bundle bundle) {
            int code = 1110;
            if (type != null) {
                switch (type.hashCode()) {
                    case -2140165898:
                        if (type.equals("APPOINTMENT_STATUS_UPDATE")) {
                            return 1191;
                        }
                        return code;
                    case -2033245966:
                        if (type.equals("WEBRTC_CALLING")) {
                            return 1170;
                        }
                        return code;
                    case -1986733944:
                        if (type.equals("CHAT_REQUEST")) {
                            return 1165;
                        }
                        return code;
                    case -896359511:
                        if (type.equals("OPEN_DOCTOR_REJECTED")) {
                            return 1338;
                        }
                        return code;
                    case -798683959:
                        if (type.equals("WEBRTC_CALL_CANCEL")) {
                            return 1180;
                        }
                        return code;
                    case -477932549:
                        if (type.equals("APPOINTMENT_END")) {
                            return 1190;
                        }
                        return code;
                    case -356542968:
                        if (type.equals("APPOINTMENT_BOOKED")) {
                            return 1191;
                        }
                        return code;
                    case -340880582:
                        if (type.equals("APPOINTMENT_CANCEL")) {
                            return 1191;
                        }
                        return code;
                    case -293354453:
                        if (type.equals("CONVERSATION_MESSAGE")) {
                            return 1160;
                        }
                        return code;
                    case -223345750:
                        if (type.equals("ONDEMAND_APPOINTMENT")) {
                            return 1191;
                        }
                        return code;
                    case -136032021:
                        if (type.equals("MEDICAL_TEST_RESULT_PUBLISHED")) {
                            return 1208;
                        }
                        return code;
                    case 2209852:
                        // HALO resolves to 1140.
                        if (type.equals("HALO")) {
                            return 1140;
                        }
                        if (type.equals("HALO")) {
                            return 11914;
                        }
                        return code;
                    case 62361916:
                        // ALERT gets the default 1110, the same as an unknown type.
                        type.equals("ALERT");
                        return code;
                    case 1235818403:
                        if (type.equals("MEDICAL_TEST_RESULT_UPLOADED")) {
                            return 1208;
                        }
                        return code;
                    case 1314717261:
                        if (type.equals("CHECKIN_APPOINTMENT")) {
                            return 1191;
                        }
                        return code;
                    case 2012720627:
                        // Only an exact match gets 1337; anything else with this hash keeps 1110.
                        if (!type.equals("OPEN_DOCTOR_VERIFIED")) {
                            return code;
                        }
                        code = 1337;
                        return code;
                    default:
                        return code;
                }
            }
            return code;
        }

        /**
         * Performs appointment side effects for a type, matched case-insensitively. A booked
         * appointment refreshes configuration and then reloads appointments to schedule alarms. A
         * cancelled one removes the alarms for its appointmentID. Any other type does nothing.
         */
        public final void getNotificationCode(Context context, String notificationType, Bundle data) {
            if (kotlin.text.StringsKt.equals(notificationType, "APPOINTMENT_BOOKED", true)) {
                // The continuation runs on Bolts' background executor because loadAppointments
                // makes a blocking network call; it runs after the configuration task whether or
                // not that task succeeded.
                Task.callInBackground((Callable) MyFirebaseMessagingService$NotificationHandler$ClearCacheTask.INSTANCE).continueWith((Continuation) new MyFirebaseMessagingService$NotificationHandler$FetchAppointmentsContinuation(context), Task.BACKGROUND_EXECUTOR);
            } else if (kotlin.text.StringsKt.equals(notificationType, "APPOINTMENT_CANCEL", true)) {
                // parseLong throws on a missing or non-numeric id; sendNotification screens out an
                // empty id first, and any remaining exception reaches the catch in
                // onMessageReceived.
                AppointmentAlarms.removeAlarmsFor(context, Long.parseLong(data.getString("appointmentID", null)));
            }
        }

        private final void scheduleAlarms(Context context, List<Appointment> list) {
            AppointmentAlarms.scheduleFromAppointments(context, list);
        }

        /**
         * Fetches upcoming appointments synchronously through retrofit2's execute, so it must run
         * off the main thread. Nothing happens when the settings are absent or home visits are
         * disabled. A null response, body or list skips scheduling without notice, and an
         * IOException is only printed.
         */
        private final void loadAppointments(Context context) {
            ConfigurationSettings settings = ConfigurationSettings.Companion.getInstance();
            if (settings != null && settings.isHomeVisitEnabled) {
                // The device's default time-zone ID is sent with the request.
                TimeZone timeZone = TimeZone.getDefault();
                String id = timeZone.getID();
                try {
                    Response<AppointmentResponse> response = ApiClient.getRetrofitApi().getUpcomingAppointments(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getUserId(), true, id).execute();
                    if (response != null) {
                        AppointmentResponse appointmentResponse = response.body();
                        if (appointmentResponse != null) {
                            List<Appointment> appointmentList = appointmentResponse.getAppointmentList();
                            if (appointmentList != null) {
                                MyFirebaseMessagingService.companion.scheduleAlarms(context, appointmentList);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Refreshes the appointment calendar only when HomeActivity is registered and its current
         * fragment is the calendar; otherwise it does nothing. The reload is posted through
         * runOnUiThreadSafely, and any exception while posting is printed.
         */
        private final void refreshAppointmentList() {
            HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
            if (homeActivity == null) {
                return;
            }
            BaseFragment currentFragment = homeActivity.getNavigator().getCurrentFragment();
            if (currentFragment != null) {
                try {
                    if (currentFragment instanceof AppointmentCalendarFragment) {
                        currentFragment.runOnUiThreadSafely(new MyFirebaseMessagingService$NotificationHandler$RefreshAppointmentRunnable(currentFragment));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Turns one message into app effects. It builds a tap intent for SplashActivity and an
         * alert broadcast, and resolves a code. It then branches on the exact type. The shared
         * tail at the end sends the alert broadcast with the bundle and posts a notification. Some
         * paths return before the tail: an appointment type without appointmentID, and a message
         * from an unknown conversation, which ConversationCallback finishes later.
         */
        private final void sendNotification(Context context, FcmMessage message, Bundle bundle) {
            Intent intent = new Intent(context, SplashActivity.class);
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // This initial action is always replaced by setAction before any send, so receivers
            // never see it.
            Intent alertIntent = new Intent("alertNotification");
            // The broadcast action defaults to the notification type.
            String alertAction = message.getType();
            // The code also becomes the PendingIntent request code; with FLAG_UPDATE_CURRENT,
            // messages with equal codes share one PendingIntent, so two appointment messages (both
            // 1191) leave the latest extras in place.
            int notificationCode = resolveNotificationCode(message.getType(), bundle);
            // The start hands the extras on to HomeActivity, which routes a notification by ALERT.
            intent.putExtra("ALERT", notificationCode);
            DebugLog.log("sendNotification: DEBUG_WebRTC notificationMessage.type: " + message.getType());
            String type = message.getType();
            // Within the switch, break handled jumps to the shared tail, a plain break runs the
            // appointment block after the switch, and return skips the tail entirely.
            handled:
            {
                // A null type skips all branching and reaches the tail with a null broadcast
                // action.
                if (type != null) {
                    // Matching here is case-sensitive, unlike the case-insensitive checks in
                    // getNotificationCode.
                    switch (type) {
                        case "APPOINTMENT_STATUS_UPDATE": {
                            String appointmentId = bundle.getString("appointmentID", null);
                            Intent appointmentIntent = new Intent("ACTION_APPOINTMENT");
                            appointmentIntent.putExtra("APPOINTMENT_STATUS_UPDATE", "APPOINTMENT_STATUS_UPDATE");
                            appointmentIntent.putExtra("appointmentID", appointmentId);
                            // sendBroadcastSync runs the receivers before returning, so they see
                            // the update before the list refresh and the tail run; the alert
                            // action stays the type name.
                            LocalBroadcastManager.getInstance(context).sendBroadcastSync(appointmentIntent);
                            refreshAppointmentList();
                            break handled;
                        }
                        case "CHAT_REQUEST":
                            // CHAT_REQUEST broadcasts as alertChat and otherwise follows the tail.
                            alertAction = "alertChat";
                            break handled;
                        case "WEBRTC_CALLING":
                            // HomeActivity's receiver listens under its own action names.
                            alertAction = "alertCall";
                            break handled;
                        case "WEBRTC_CALL_CANCEL":
                            alertAction = "alertCallCancel";
                            break handled;
                        case "APPOINTMENT_END":
                            alertAction = "appointmentEnd";
                            // ENDAPPOINTMENTTYPE is 1 when HomeActivity is active and 2 otherwise;
                            // the bundle is then copied into both the alert broadcast and the tap
                            // intent.
                            if (!ActivityRegistry.isActive(HomeActivity.class.getName())) {
                                bundle.putInt("ENDAPPOINTMENTTYPE", 2);
                                break handled;
                            }
                            bundle.putInt("ENDAPPOINTMENTTYPE", 1);
                            break handled;
                        // APPOINTMENT_BOOKED and APPOINTMENT_CANCEL leave the switch with a plain
                        // break and run the appointment block below.
                        case "APPOINTMENT_BOOKED":
                            break;
                        case "APPOINTMENT_CANCEL":
                            break;
                        case "CONVERSATION_MESSAGE": {
                            alertAction = "alertMessage";
                            // The list and the chat read the conversation from the intent's extras.
                            intent.putExtras(bundle);
                            HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
                            // Open screens are updated only when HomeActivity is registered as
                            // active; otherwise the message only reaches the broadcast and the
                            // notification.
                            if (ActivityRegistry.isActive(HomeActivity.class.getName()) && homeActivity instanceof HomeActivity2) {
                                // FCM delivers on a worker thread; the screens are read and updated on the main thread.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // The fragment is read inside the posted task, so it reflects
                                    // the screen at the time the task runs.
                                    BaseFragment currentFragment = homeActivity.getNavigator().getCurrentFragment();
                                    if (currentFragment != null) {
                                        if (currentFragment instanceof ConversationListFragment) {
                                            ((ConversationListFragment) currentFragment).forwardIntentToChild(intent);
                                        } else if (currentFragment instanceof ConversationFragment) {
                                            ConversationFragment conversationFragment = (ConversationFragment) currentFragment;
                                            // A chat screen receives the intent only when it
                                            // belongs to this conversation.
                                            if (conversationFragment.isForThisConversation(intent)) {
                                                conversationFragment.onSocketIntent(intent);
                                            }
                                        }
                                    }
                                    homeActivity.onConversationMessageReceived();
                                    // The unread flag is set whenever HomeActivity is active, even
                                    // if the chat for this conversation is open.
                                    UserPreferences.INSTANCE.setShowRedDotMessage(true);
                                    if (currentFragment instanceof BottomNavFragment) {
                                        ((BottomNavFragment) currentFragment).refreshBadges();
                                    }
                                });
                            }
                            // Without a conversationID, the existence check is skipped and the
                            // message goes straight to the tail.
                            String conversationIdText = bundle.getString("conversationID", null);
                            if (conversationIdText != null) {
                                // A non-numeric id throws NumberFormatException, which the catch
                                // in onMessageReceived absorbs, so no broadcast or notification
                                // goes out.
                                long conversationId = Long.valueOf(conversationIdText);
                                // Unknown conversations are fetched and cached before notifying.
                                if (!MessageDao.getInstance().conversationExists(conversationId)) {
                                    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
                                    long userId = UserPreferences.INSTANCE.getUserId();
                                    // The tap intent already holds the bundle extras added above,
                                    // so the deferred notification opens with the conversation
                                    // data.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCode, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                                    // The callback broadcasts and notifies once the conversation is cached,
                                    // so the shared tail below is skipped.
                                    alertIntent.setAction(alertAction);
                                    alertIntent.putExtra("ALERT", notificationCode);
                                    alertIntent.putExtras(bundle);
                                    ApiClient.getInstance().getConversationInfo(tokenValue, userId, conversationId,
                                            new MyFirebaseMessagingService$NotificationHandler$ConversationCallback(true, context, message,
                                                    intent, pendingIntent, alertIntent));
                                    return;
                                }
                            }
                            // A known conversation continues to the shared tail.
                            break handled;
                        }
                        // ONDEMAND_APPOINTMENT and CHECKIN_APPOINTMENT also run the appointment
                        // block; getNotificationCode does nothing for them.
                        case "ONDEMAND_APPOINTMENT":
                            break;
                        case "CHECKIN_APPOINTMENT":
                            break;
                        // Any other type, such as HALO or the medical test result types, keeps the
                        // type as the broadcast action and goes to the tail.
                        default:
                            break handled;
                    }
                    // Appointment booked, cancelled, on-demand and check-in notifications.
                    String appointmentId = bundle.getString("appointmentID", null);
                    // A missing or empty appointmentID ends the method without a broadcast or
                    // notification.
                    if (TextUtils.isEmpty(appointmentId)) {
                        return;
                    }
                    String notificationType = message.getType();
                    if (notificationType != null) {
                        MyFirebaseMessagingService.companion.getNotificationCode(context, notificationType, bundle);
                    }
                    refreshAppointmentList();
                    Intent appointmentIntent = new Intent("ACTION_APPOINTMENT");
                    appointmentIntent.putExtra("APPOINTMENT_STATUS_UPDATE", "APPOINTMENT_STATUS_UPDATE");
                    appointmentIntent.putExtra("appointmentID", appointmentId);
                    // Synchronous, so the appointment receivers finish before the alert broadcast
                    // below is sent.
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(appointmentIntent);
                    // All four appointment types share the appointmentBook action.
                    alertAction = "appointmentBook";
                }
            }
            alertIntent.setAction(alertAction);
            alertIntent.putExtra("ALERT", notificationCode);
            alertIntent.putExtras(bundle);
            // Unlike the appointment broadcasts, this one is asynchronous and is delivered on the
            // main thread later.
            LocalBroadcastManager.getInstance(context).sendBroadcast(alertIntent);
            // For conversation messages the bundle was already added, so this merge sets the same
            // keys again.
            intent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This path uses the system's default notification sound, while ConversationCallback
            // passes NotificationHelper.defaultSoundUri.
            NotificationHelper.showGcmNotification(context, message, intent, pendingIntent,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
    }
}
