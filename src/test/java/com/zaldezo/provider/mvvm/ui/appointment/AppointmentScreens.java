package com.zaldezo.provider.mvvm.ui.appointment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.patient.PatientCaldroidFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;

import java.time.Duration;
import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * Shared steps of the appointment tests: the appointments tab the start shows, a tap on a day of
 * its calendar, a tap on a row of the day's list. The stand-in's appointments lie at fixed minutes
 * from its start (3001 clinic +90, 3002 home visit +1500, 3003 telemedicine -1500): each on its own day.
 */
public final class AppointmentScreens {

    private AppointmentScreens() {
    }

    /**
     * Runs the main looper, frames included, while network answers arrive; the clock moves on
     * past the app's 300 ms guard against rapid clicks.
     */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            SignedInStart.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        }
    }

    /** The pull gesture ends in the layout's refresh listener (drawn animations don't run here). */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    public static AppointmentCalendarFragment calendar(HomeActivity home) {
        AppointmentCalendarFragment calendar = SignedInStart.visible(home, AppointmentCalendarFragment.class);
        assertNotNull("the appointments tab shows the calendar; shown: " + home.getSupportFragmentManager().getFragments(), calendar);
        return calendar;
    }

    /** The month grid of the appointments tab. */
    public static PatientCaldroidFragment caldroid(HomeActivity home) {
        PatientCaldroidFragment caldroid = null;
        for (Fragment f : calendar(home).getChildFragmentManager().getFragments()) {
            if (f instanceof PatientCaldroidFragment) caldroid = (PatientCaldroidFragment) f;
        }
        return caldroid;
    }

    /** Taps the calendar's cell of the local day of now + minutes, then lets its list load. */
    public static void tapDay(HomeActivity home, long minutesFromNow) {
        clickDay(home, minutesFromNow);
        settle();
    }

    /** The tap on the day alone, with no wait after it (a second tap within a second is a double tap). */
    public static void clickDay(HomeActivity home, long minutesFromNow) {
        PatientCaldroidFragment caldroid = caldroid(home);
        DateTime day = CalendarHelper.convertDateToDateTime(new Date(System.currentTimeMillis() + minutesFromNow * 60_000L));
        CaldroidGridAdapter adapter = caldroid.getDatePagerAdapters().get(caldroid.getCurrentVirtualPosition());
        for (DateGridFragment page : caldroid.getFragments()) {
            if (page.getGridAdapter() == adapter) {
                GridView grid = page.getGridView();
                int position = adapter.getDatetimeList().indexOf(day);
                grid.performItemClick(adapter.getView(position, null, grid), position, position);
            }
        }
    }

    /** Taps the row of the calendar's day list that shows the patient. */
    public static void tapRow(HomeActivity home, String patient) {
        RecyclerView list = calendar(home).getView().findViewById(R.id.fac_list_appointment);
        settle();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            if (holder != null && patient.equals(((TextView) holder.itemView.findViewById(R.id.tv_patient_name)).getText().toString())) {
                View container = holder.itemView.findViewById(R.id.naali_container);
                (container != null ? container : holder.itemView).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + patient);
    }

    /** Opens an appointment as the doctor does: its day on the calendar, then its row. */
    public static void open(HomeActivity home, long minutesFromNow, String patient) {
        if (!CalendarHelper.convertDateToDateTime(new Date()).isSameDayAs(
                CalendarHelper.convertDateToDateTime(new Date(System.currentTimeMillis() + minutesFromNow * 60_000L)))) {
            tapDay(home, minutesFromNow);
        }
        tapRow(home, patient);
    }
}
