/*
 * Signs in to the home screen, schedules the reminder alarms for one home-visit appointment
 * through AppointmentAlarms, then fires them with Robolectric's alarm shadow and reads the dialog
 * that appears. The first alarm fired must show the patient's name, address and an on-my-way
 * message, and its view-details button must bring up SmartClinicSummaryFragment. After the backend
 * store marks an appointment as on the way, the next pending alarm must show the check-in message
 * instead.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.widget.TextView;

import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.ui.appointment.AppointmentScreens;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;
import com.zaldezo.provider.receiver.AppointmentAlarms;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The home visit's 30-minute alarm rings while the app is in front: AlarmReceiver has the screen
 * open the appointment, which shows the reminder; "view details" opens its summary. At the start,
 * with the doctor on the way, the reminder asks to check in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVisitReminderTest {

    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void theRingingAlarmShowsTheReminderThatOpensTheVisit() throws Exception {
        HomeActivity home = SignedInStart.home();
        AppointmentScreens.settle();
        // The detail carries only id 3002, type HOME and a start time of now plus 3,600,000 ms,
        // one hour ahead; the patient's name and address checked below are not part of this JSON.
        AppointmentDetail visit = GsonHolder.getGson().fromJson("{\"appointmentBasic\":{\"appointmentID\":3002,\"appointmentType\":\"HOME\",\"appointmentTime\":"
                + (System.currentTimeMillis() + 3_600_000L) + "}}", AppointmentDetail.class);
        visit.setUpcomming(true);
        AppointmentAlarms.scheduleFromDetails(home, Collections.singletonList(visit));

        ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
        // peekNextScheduledAlarm returns the earliest pending alarm without removing it; firing it
        // sends its PendingIntent as the system would at that time.
        ShadowAlarmManager.ScheduledAlarm onMyWay = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(onMyWay);
        AppointmentScreens.settle();

        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull("the reminder shows", reminder);
        assertEquals("Carla Diaz", ((TextView) reminder.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals("12 Elm Street", ((TextView) reminder.findViewById(R.id.tv_patient_address)).getText().toString());
        // The expected text is the app's own format string filled with the first name and 30, so a
        // change to the wording does not break the check, but a change to the minutes does.
        assertEquals(home.getString(R.string.dialog_hv_on_my_way_msg, "Carla", 30), ((TextView) reminder.findViewById(R.id.tv_msg)).getText().toString());

        reminder.findViewById(R.id.btn_view_details).performClick();
        AppointmentScreens.settle();
        assertNotNull("view details opens the visit", SignedInStart.visible(home, SmartClinicSummaryFragment.class));

        // At the start the doctor is on the way: the reminder asks to check in.
        backend.get().store().getAsJsonArray("appointments").get(1).getAsJsonObject().addProperty("status", "ON_MY_WAY");
        // With the stored appointment's status now ON_MY_WAY, the next pending alarm is fired, and
        // the latest dialog is read again because a new one is expected.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppointmentScreens.settle();
        reminder = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_hv_check_in_msg), ((TextView) reminder.findViewById(R.id.tv_msg)).getText().toString());
    }
}
