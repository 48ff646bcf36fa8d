package com.zaldezo.provider.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/**
 * Today's list sets a wake-up alarm at the start of the upcoming home visit and one 30 minutes
 * before (AppointmentCalendarFragment → AppointmentAlarms.scheduleFromDetails); when one rings with
 * no screen in front, AlarmReceiver posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AppointmentDetail detail(long id, String type, long at, boolean upcoming) {
        AppointmentDetail detail = GsonHolder.getGson().fromJson("{\"appointmentBasic\":{\"appointmentID\":" + id
                + ",\"appointmentType\":\"" + type + "\",\"appointmentTime\":" + at + "}}", AppointmentDetail.class);
        detail.setUpcomming(upcoming);
        return detail;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void theUpcomingHomeVisitRingsAtItsStartAndHalfAnHourBefore() {
        long start = System.currentTimeMillis() + 2 * 3_600_000L;
        AppointmentAlarms.scheduleFromDetails(app, Arrays.asList(detail(42, "HOME", start, true),
                detail(43, "HOME", start + 3_600_000L, false), detail(44, "CLINIC", start, true)));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled();
        assertEquals(2, alarms.size());
        ShadowAlarmManager.ScheduledAlarm before = alarms.get(0).getTriggerAtMs() < alarms.get(1).getTriggerAtMs() ? alarms.get(0) : alarms.get(1);
        ShadowAlarmManager.ScheduledAlarm atStart = before == alarms.get(0) ? alarms.get(1) : alarms.get(0);
        assertEquals(start - 30 * 60_000L, before.getTriggerAtMs());
        assertEquals(start, atStart.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, atStart.getType());
        assertEquals(420, shadowOf(before.operation).getRequestCode());
        assertEquals(421, shadowOf(atStart.operation).getRequestCode());
        Intent ring = shadowOf(before.operation).getSavedIntent();
        assertEquals("ON_MY_WAY", ring.getStringExtra("upcomingStatus"));
        assertEquals(42L, ring.getLongExtra("id", 0));
        assertEquals("STARTED", shadowOf(atStart.operation).getSavedIntent().getStringExtra("upcomingStatus"));

        // No screen is in front (screens of earlier tests stay registered in this process): the
        // 30-minute alarm becomes a notification.
        ActivityRegistry.getActivities().clear();
        new AlarmReceiver().onReceive(app, ring);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_alarm_acive_appointment_upcoming),
                shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void aVisitLessThanHalfAnHourAwayGetsOnlyTheStartAlarm() {
        long start = System.currentTimeMillis() + 20 * 60_000L;
        AppointmentAlarms.scheduleFromDetails(app, Arrays.asList(detail(7, "HOME", start, true)));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = scheduled();
        assertEquals(1, alarms.size());
        assertEquals(start, alarms.get(0).getTriggerAtMs());
    }
}
