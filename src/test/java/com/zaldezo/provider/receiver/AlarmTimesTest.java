package com.zaldezo.provider.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.ui.appointment.AppointmentScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Today's list, loaded by the appointments tab at the start, sets a wake-up alarm at the start of
 * the upcoming home visit and one 30 minutes before (AppointmentCalendarFragment →
 * AppointmentAlarms.scheduleFromDetails); when one rings with no screen in front, AlarmReceiver
 * posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimesTest {

    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private static AppointmentDetail detail(long id, String type, long at, boolean upcoming) {
        AppointmentDetail detail = GsonHolder.getGson().fromJson("{\"appointmentBasic\":{\"appointmentID\":" + id
                + ",\"appointmentType\":\"" + type + "\",\"appointmentTime\":" + at + "}}", AppointmentDetail.class);
        detail.setUpcomming(upcoming);
        return detail;
    }

    /** The alarms set through the context's own alarm manager (each context has its own). */
    private static List<ShadowAlarmManager.ScheduledAlarm> scheduled(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void todaysUpcomingHomeVisitRingsAtItsStartAndHalfAnHourBefore() throws Exception {
        // The stand-in's home visit (3002) moves to later today, up to two hours from now; the clinic
        // appointment before it in the list (3001) is under way, so the visit is the upcoming one.
        backend.get().store().getAsJsonArray("appointments").get(0).getAsJsonObject().addProperty("status", "STARTED");
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long minutes = Math.min(120, (midnight.getTimeInMillis() - System.currentTimeMillis()) / 60_000L - 1);
        backend.get().store().getAsJsonArray("appointments").get(1).getAsJsonObject().addProperty("minutesFromStart", minutes);
        long start = System.currentTimeMillis() + minutes * 60_000L;
        HomeActivity home = SignedInStart.home();
        AppointmentScreens.settle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled(home);
        assertEquals(minutes > 30 ? 2 : 1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm atStart = null;
        ShadowAlarmManager.ScheduledAlarm before = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(3002L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", 0));
            if ("STARTED".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("upcomingStatus"))) atStart = alarm;
            else before = alarm;
        }
        assertEquals(30_021, shadowOf(atStart.operation).getRequestCode());
        assertTrue("the start alarm rings at the visit's start", Math.abs(atStart.getTriggerAtMs() - start) < 60_000L);
        if (before == null) return;
        assertEquals(30_020, shadowOf(before.operation).getRequestCode());
        assertEquals("ON_MY_WAY", shadowOf(before.operation).getSavedIntent().getStringExtra("upcomingStatus"));
        assertEquals(30 * 60_000L, atStart.getTriggerAtMs() - before.getTriggerAtMs());

        // No screen is in front (screens of earlier tests stay registered in this process): the
        // 30-minute alarm becomes a notification.
        ActivityRegistry.getActivities().clear();
        new AlarmReceiver().onReceive(app, shadowOf(before.operation).getSavedIntent());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_alarm_acive_appointment_upcoming),
                shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void aVisitLessThanHalfAnHourAwayGetsOnlyTheStartAlarm() {
        long start = System.currentTimeMillis() + 20 * 60_000L;
        AppointmentAlarms.scheduleFromDetails(app, Arrays.asList(detail(7, "HOME", start, true)));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled(app);
        assertEquals(1, alarms.size());
        assertEquals(start, alarms.get(0).getTriggerAtMs());
    }

    /** A visit gone from the next list (cancelled) no longer rings: only the new list's visit keeps alarms. */
    @Test
    public void aVisitGoneFromTheNextListNoLongerRings() {
        long start = System.currentTimeMillis() + 2 * 3_600_000L;
        AppointmentAlarms.scheduleFromDetails(app, Arrays.asList(detail(7, "HOME", start, true)));
        AppointmentAlarms.scheduleFromDetails(app, Arrays.asList(detail(8, "HOME", start, true)));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled(app);
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(8L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", 0));
        }
    }
}
