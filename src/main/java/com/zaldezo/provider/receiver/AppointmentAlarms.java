/*
 * Turns upcoming home-visit appointments into AlarmManager alarms that wake AlarmReceiver: one at
 * the start time and one 30 minutes before it, each skipped if already past. The alarm list is
 * stored as JSON in SharedPreferences. It is the only record used to cancel alarms later or to
 * re-arm them after a reboot, because a scheduled alarm is cancelled by rebuilding its
 * PendingIntent from the stored item. For that reason, cancelAll must read the old list before
 * saveAlarms overwrites it.
 */
package com.zaldezo.provider.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AppointmentAlarms {

    /**
     * Takes appointments whose type is HOMEVISIT in any letter case and that report isUpcoming,
     * parses their client start time with DateUtils.serverDateFormat, and replaces all stored
     * alarms with the new set.
     */
    public static void scheduleFromAppointments(Context context, List<Appointment> appointments) {
        if (appointments != null) {
            ArrayList<AlarmItem> alarms = new ArrayList<>(appointments.size());
            for (Appointment appointment : appointments) {
                if ("HOMEVISIT".equalsIgnoreCase(appointment.getApptType()) && appointment.isUpcoming()) {
                    try {
                        String startTime = appointment.getApptTimeClient();
                        if (!TextUtils.isEmpty(startTime)) {
                            // A string the format cannot parse throws ParseException, which skips
                            // only this appointment.
                            long millis = DateUtils.serverDateFormat.parse(startTime).getTime();
                            if (System.currentTimeMillis() < millis) {
                                AlarmItem startAlarm = new AlarmItem();
                                startAlarm.id = appointment.getAppointmentID();
                                startAlarm.reminderTime = millis;
                                startAlarm.upcomingStatus = AppointmentStatus.Companion.getStarted();
                                alarms.add(startAlarm);
                            }

                            // 30 minutes is 1,800,000 ms. For a 10:00 start checked at 9:45, the
                            // start alarm is added, but 9:30 is already past, so no on-my-way
                            // alarm is added.
                            long before30min = millis - (1000 * 60 * 30);
                            if (System.currentTimeMillis() < before30min) {
                                AlarmItem onMyWayAlarm = new AlarmItem();
                                onMyWayAlarm.id = appointment.getAppointmentID();
                                onMyWayAlarm.reminderTime = before30min;
                                onMyWayAlarm.upcomingStatus = AppointmentStatus.Companion.getOnMyWay();
                                alarms.add(onMyWayAlarm);
                            }
                        }
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // When no alarm qualifies nothing changes, so previously stored and scheduled alarms
            // stay in place.
            if (alarms.size() > 0) {
                // cancelAll reads the stored list, so it has to run before saveAlarms replaces it;
                // otherwise the old alarms could no longer be found to cancel.
                cancelAll(context);
                saveAlarms(context, alarms);
                scheduleAlarms(context, alarms);
            }
        }
    }

    /**
     * Same rules for the detail model, where the type code is HOME and the appointment time is
     * already a millisecond value, so nothing is parsed; any exception skips that detail.
     */
    public static void scheduleFromDetails(Context context, List<AppointmentDetail> details) {
        if (details != null) {
            ArrayList<AlarmItem> alarms = new ArrayList<>(details.size());
            for (AppointmentDetail detail : details) {
                if ("HOME".equalsIgnoreCase(detail.getAppointmentBasic().getAppointmentType()) && detail.isUpcomming()) {
                    try {
                        if (System.currentTimeMillis() < detail.getAppointmentBasic().getAppointmentTime()) {
                            AlarmItem startAlarm = new AlarmItem();
                            startAlarm.id = detail.getAppointmentBasic().getAppointmentID();
                            startAlarm.reminderTime = detail.getAppointmentBasic().getAppointmentTime();
                            startAlarm.upcomingStatus = AppointmentStatus.Companion.getStarted();
                            alarms.add(startAlarm);
                        }

                        long before30min = detail.getAppointmentBasic().getAppointmentTime() - (1000 * 60 * 30);
                        if (System.currentTimeMillis() < before30min) {
                            AlarmItem onMyWayAlarm = new AlarmItem();
                            onMyWayAlarm.id = detail.getAppointmentBasic().getAppointmentID();
                            onMyWayAlarm.reminderTime = before30min;
                            onMyWayAlarm.upcomingStatus = AppointmentStatus.Companion.getOnMyWay();
                            alarms.add(onMyWayAlarm);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (alarms.size() > 0) {
                cancelAll(context);
                saveAlarms(context, alarms);
                scheduleAlarms(context, alarms);
            }
        }
    }

    private static void saveAlarms(Context context, List<AlarmItem> alarmList) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("AlarmMedicationPrefs", Context.MODE_PRIVATE).edit();
        Gson gson = GsonHolder.getGson();
        prefs.putString("appointmentAlarm", gson.toJson(alarmList));
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the cancelAll inside scheduleAlarms already sees this list.
        prefs.apply();

    }

    /**
     * Returns null when nothing is stored or the stored string is empty; callers check for null
     * before using the list.
     */
    public static ArrayList<AlarmItem> loadAlarms(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AlarmMedicationPrefs", Context.MODE_PRIVATE);
        String json = prefs.getString("appointmentAlarm", null);
        Gson gson = GsonHolder.getGson();
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, new TypeToken<ArrayList<AlarmItem>>() {
            }.getType());
        }
        return null;
    }


    private static void scheduleAlarms(Context context, List<AlarmItem> alarmList) {
        // Called from the schedule methods, this cancels the just-saved alarms, which are then set
        // again; after a boot it clears the same stored set before re-arming it.
        cancelAll(context);
        if (alarmList != null && !alarmList.isEmpty()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            for (AlarmItem alarmItem : alarmList) {
                PendingIntent alarmIntent = buildPendingIntent(context, alarmItem);
                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when that time
                // arrives.
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmItem.reminderTime, alarmIntent);
                Log.d("AppointmentAlarmManager", "scheduleAppointmentAlarms: " + alarmItem.toString());
            }
        }
    }

    /**
     * AlarmReceiver calls this after boot; alarms whose time has already passed are set too, and
     * AlarmManager delivers a past time right away.
     */
    public static void rescheduleAll(Context context) {
        scheduleAlarms(context, loadAlarms(context));
    }

    private static PendingIntent buildPendingIntent(Context context, AlarmItem alarmItem) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // AlarmReceiver copies these extras into its launch intent and reads upcomingStatus to
        // choose the notification text.
        intent.putExtra("timer", true);
        intent.putExtra("id", alarmItem.id);
        intent.putExtra("timeHour", alarmItem.reminderTime);
        intent.putExtra("upcomingStatus", alarmItem.upcomingStatus);

        // The two reminders of one appointment get distinct request codes
        int reqCode = AppointmentStatus.Companion.getOnMyWay().equals(alarmItem.upcomingStatus) ? ((int) alarmItem.id * 10) : (int) alarmItem.id * 10 + 1;
        // For id 42, the on-my-way alarm uses request code 420 and the start alarm 421.
        // AlarmManager.cancel matches a PendingIntent by this code and its target component, not
        // its extras, so rebuilding it from a stored item finds the scheduled alarm.
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only cancels with AlarmManager; the stored list stays as it was.
     */
    public static void cancelAll(Context context) {
        List<AlarmItem> alarmList = loadAlarms(context);
        if (alarmList != null && !alarmList.isEmpty()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            for (AlarmItem alarmItem : alarmList) {
                alarmManager.cancel(buildPendingIntent(context, alarmItem));
            }
        }
    }

    public static void removeAlarmsFor(Context context, long id) {
        ArrayList<AlarmItem> alarmItems = loadAlarms(context);
        if (alarmItems == null) {
            return;
        }

        // Walking backwards keeps the indexes of unvisited items valid after remove(i).
        for (int i = alarmItems.size() - 1; i >= 0; i--) {
            AlarmItem alarmItem = alarmItems.get(i);
            if (alarmItem.id == id) {
                PendingIntent alarmIntent = buildPendingIntent(context, alarmItem);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);

                alarmItems.remove(i);
            }
        }
        saveAlarms(context, alarmItems);
    }
}
