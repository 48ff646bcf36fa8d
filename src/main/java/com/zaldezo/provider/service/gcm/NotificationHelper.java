/*
 * Shows a message either as a system notification or as an in-app banner, picking the route by
 * whether the home activity is registered and in the foreground. The showNotification overloads go
 * through dispatchNotification, which calls postNotification when that activity is hidden and
 * showInAppBanner otherwise; showGcmNotification makes the same choice inline for a ready
 * FcmMessage. System notifications are assembled by NotificationBuilder, whose build must run
 * before its getters return anything. Tapping a banner relaunches HomeActivity with the caller's
 * intent once the base app is ready.
 */
package com.zaldezo.provider.service.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.mvvm.base.HomeActivity2;

public class NotificationHelper {
    public static final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    public static void showNotification(Context context, String title, String message, final Intent intent, PendingIntent pendingIntent, Uri uri, int duration) {
        dispatchNotification(context, title, message, intent, pendingIntent, uri, duration);
    }

    public static void showNotification(Context context, String title, String message, final Intent intent, PendingIntent pendingIntent, Uri uri) {
        // Same as the overload above with 3000 passed as the duration, which only the in-app
        // banner path uses.
        dispatchNotification(context, title, message, intent, pendingIntent, uri, 3000);
    }

    /**
     * The title only reaches the system notification path. The banner shows the message alone, for duration.
     */
    private static void dispatchNotification(Context context, String title, String message, final Intent intent, PendingIntent pendingIntent, Uri uri, int duration) {
        // Hidden covers both an unregistered and a backgrounded activity, so the banner branch
        // runs only when the registry reports the activity active and in front.
        if (isActivityHidden(HomeActivity.class.getName())) {
            postNotification(context, title, message, intent, pendingIntent, uri);
            return;
        }
        showInAppBanner(context, message, intent, duration);
    }

    private static void postNotification(Context context, String title, String message, Intent intent, PendingIntent pendingIntent, Uri uri) {
        try {
            intent.getExtras().getString("type");
        } catch (Exception unused) {
        }
        // channelId is always empty at this point, so the app name is always what gets passed into
        // FcmMessage.
        String channelId = "";
        if (StringUtils.isEmpty(channelId)) {
            channelId = context.getString(R.string.app_name);
        }
        // The FcmMessage here only carries title, text and channel id into NotificationBuilder;
        // build must be chained before the getters, which return null until it runs.
        NotificationBuilder build = new NotificationBuilder(context, new FcmMessage(title, message, channelId), pendingIntent, uri).build(context);
        NotificationCompat.Builder builder = build.getBuilder();
        NotificationManager manager = build.getManager();
        Notification notification = builder.build();
        // auto-cancel when tapped
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0, so each new message from this path replaces the previous one instead of
        // stacking; showGcmNotification uses id 1, so the two paths do not overwrite each other.
        manager.notify(0, notification);
    }

    public static void showGcmNotification(Context context, FcmMessage fcmMessage, final Intent intent, PendingIntent pendingIntent, Uri uri) {
        if (isActivityHidden(HomeActivity.class.getName())) {
            NotificationBuilder build = new NotificationBuilder(context, fcmMessage, pendingIntent, uri).build(context);
            NotificationCompat.Builder builder = build.getBuilder();
            NotificationManager manager = build.getManager();
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            manager.notify(1, notification);
            return;
        }
        // Reached only when isActivityHidden returned false, which requires the registry to report
        // the activity active, so the lookup is expected to find it.
        final HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        homeActivity.getNavigator().getCurrentFragment().showMessage(homeActivity, fcmMessage.getContent(), view -> {
            // The tap handler runs later, so it checks readiness at tap time; with a null intent
            // or an app that is not ready the tap does nothing.
            if (intent != null && homeActivity.isBaseAppReady()) {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("ON_RESUME", false);
                homeActivity.startActivity(intent);
            }
        });
    }

    private static void showInAppBanner(Context context, String message, final Intent intent, int duration) {
        final HomeActivity2 compatActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        compatActivity.getNavigator().getCurrentFragment().showMessageWithDuration(compatActivity, message, duration, view -> {
            if (intent != null && compatActivity.isBaseAppReady()) {
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("ON_RESUME", false);
                compatActivity.startActivity(intent);
            }
        });
    }

    /**
     * The constructor only copies fields out of the FcmMessage; all platform work happens in
     * build.
     */
    public static class NotificationBuilder {
        private Context context;
        private Uri uri;
        private PendingIntent pendingIntent;
        private String channelId;
        private String title;
        private  String content;

        private NotificationCompat.Builder builder;
        private NotificationManager manager;

        public NotificationBuilder(Context context, FcmMessage fcmMessage, PendingIntent pendingIntent, Uri uri) {
            this.context = context;
            this.title = fcmMessage.getTitle();
            this.channelId = fcmMessage.getChannelId();
            this.content = fcmMessage.getContent();
            this.pendingIntent = pendingIntent;
            this.uri = uri;
        }

        public NotificationManager getManager() {
            return manager;
        }

        public NotificationCompat.Builder getBuilder() {
            return builder;
        }

        /**
         * Returns itself so callers can chain getBuilder and getManager; the manager comes from
         * the constructor's context, while the builder uses layoutcontext.
         */
        public NotificationBuilder build(Context layoutcontext) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channel_id = channelId;
            // Channels exist only from API 26; the id comes from the FcmMessage, and the platform
            // allows registering the same id again on every build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel androidChannel = new NotificationChannel(
                        channel_id, "Jio Notifications", NotificationManager.IMPORTANCE_DEFAULT);

                androidChannel.enableLights(true);
                androidChannel.setLightColor(Color.GREEN);
                // Timings in milliseconds: wait 0, vibrate 500, pause 300, vibrate 500.
                androidChannel.setVibrationPattern(new long[]{0, 500, 300, 500});
                androidChannel.enableVibration(true);

                manager.createNotificationChannel(androidChannel);
            }

            Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            // From API 26 the channel's importance governs alerting, so setPriority only matters
            // on older versions; setOnlyAlertOnce stops sound repeating when the same id is
            // re-posted while still showing.
            builder =
                    new NotificationCompat.Builder(layoutcontext, channel_id)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(largeIconBitmap)
                            .setContentTitle((CharSequence) title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                            .setContentText((CharSequence) content)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setSound(uri)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setOnlyAlertOnce(true)
                            .setGroup(title)
                            .setGroupSummary(true)
                            .setColor(context.getResources().getColor(R.color.purple));
            return this;
        }
    }

    public static int getNotificationIcon() {
        // For example, API 21 gets ic_logo_small and API 19 gets ic_logo.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_logo_small : R.drawable.ic_logo;
    }

    // True when the activity is not registered or not in the foreground
    public static boolean isActivityHidden(String className) {
        // An unregistered activity counts as hidden, so the lookup below runs only for a
        // registered one.
        if (ActivityRegistry.isActive(className)) {
            return !ActivityRegistry.findByClassName(className).isInForeground();
        }
        return true;
    }
}
