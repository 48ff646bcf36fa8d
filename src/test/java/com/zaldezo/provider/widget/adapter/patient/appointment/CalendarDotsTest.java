package com.zaldezo.provider.widget.adapter.patient.appointment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.home.patient.PatientCaldroidFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * The appointments calendar marks the days the month summary lists, as AppointmentCalendarFragment
 * hands them over under "APPOINTMENT_SUMMARY_DATES": those days get the dot, the others none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarDotsTest {

    @Test
    public void busyDaysGetADot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        PatientCaldroidFragment calendar = new PatientCaldroidFragment();
        Bundle args = new Bundle();
        args.putInt("month", now.get(Calendar.MONTH) + 1);
        args.putInt("year", now.get(Calendar.YEAR));
        calendar.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();

        DateTime busy = CalendarHelper.convertDateToDateTime(new Date());
        ArrayList<DateTime> busyDays = new ArrayList<>();
        busyDays.add(busy);
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("APPOINTMENT_SUMMARY_DATES", busyDays);
        CaldroidGridAdapter adapter = calendar.getDatePagerAdapters().get(calendar.getCurrentVirtualPosition());
        adapter.setExtraData(extraData);

        int busyPosition = adapter.getDatetimeList().indexOf(busy);
        int freePosition = busy.getDay() == 1 ? busyPosition + 1 : busyPosition - 1;
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(View.VISIBLE, adapter.getView(busyPosition, null, parent).findViewById(R.id.circleView).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(freePosition, null, parent).findViewById(R.id.circleView).getVisibility());
    }
}
