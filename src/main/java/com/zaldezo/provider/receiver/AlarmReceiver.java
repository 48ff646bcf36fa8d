/*
 * Handles the alarm broadcasts that AppointmentAlarms schedules, as well as the boot-completed
 * broadcast. After a boot it re-arms the stored alarms. For an alarm, it hands the intent to the
 * resumed activity found by ActivityRegistry. When no such activity is found, it posts a
 * notification whose tap opens SplashActivity with the alarm's extras.
 */
package com.zaldezo.provider.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.service.gcm.NotificationHelper;

/**
 * Alarm Manager BroadcastReceiver to receive Alarm and display the Notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static String LOG_TAG = "AlarmReceiver";
    private static String APP_PACKAGE = "com.zaldezo.provider";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Alarms do not survive a reboot: set the stored ones again.
            AppointmentAlarms.rescheduleAll(context);
        } else if (intent.getExtras() != null) {
            // Intents built by AppointmentAlarms.buildPendingIntent carry extras; a non-boot
            // intent with none is ignored.
            Log.d(LOG_TAG, "Alarm onReceive");
            if (ActivityRegistry.findResumed() != null) {
                ActivityRegistry.findResumed().openAppointmentFromIntent(intent, Long.valueOf(0L));
            } else {
                showNotification(context, intent);
            }
        }
    }

    private void showNotification(Context context, Intent intent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent launchIntent = new Intent(context, SplashActivity.class);
        // Copying every alarm extra means SplashActivity receives the appointment id, reminder
        // time and status.
        launchIntent.putExtras(intent);

        String upcomingStatus = intent.getStringExtra("upcomingStatus");
        String content;
        // An on-my-way alarm gets the upcoming text; a started alarm, or any other or missing
        // status, gets the general text.
        if (AppointmentStatus.Companion.getOnMyWay().equals(upcomingStatus)) {
            content = context.getString(R.string.notification_alarm_acive_appointment_upcoming);
        } else {
            content = context.getString(R.string.notification_alarm_acive_appointment);
        }

        // NEW_TASK is needed to start an activity from a receiver's context, which is not an
        // activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra("ALERT", 1150);
        // The fixed request code 1150 means every alarm notification shares one PendingIntent,
        // whose extras FLAG_UPDATE_CURRENT replaces with those of the latest alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1150, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationHelper.showNotification(context, context.getString(R.string.app_name), content, launchIntent, pendingIntent, sound);

        Log.d(LOG_TAG, "Alarm Service Show Notification");
    }
}
