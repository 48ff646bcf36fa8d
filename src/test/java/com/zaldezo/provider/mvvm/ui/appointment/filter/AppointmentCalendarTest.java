/*
 * Tests the appointments tab under Robolectric, on a signed-in home screen backed by a rule-held
 * backend whose JSON store the tests edit. Setup builds the home activity and lets the appointment
 * screens settle. Each test changes the store or a control, triggers a reload (pull to refresh,
 * paging the month picker, a double tap), then compares the list, the count label, the month grid
 * or the shared sorter with what the store implies. Views are looked up afresh through the
 * calendar fragment after every action.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.patient.PatientCaldroidFragment;
import com.zaldezo.provider.mvvm.ui.appointment.AppointmentScreens;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The appointments tab: a day's list and its pull to refresh, the month picker and its dots on busy days, filter and sort, opening a row. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentCalendarTest {

    /**
     * The rule owns the backend for each test. Edits made through backend.get().store() are what
     * the screens read on their next reload.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // Settling after the signed-in start lets the first appointment load finish, so each test
        // begins from a filled screen.
        home = SignedInStart.home();
        AppointmentScreens.settle();
    }

    /**
     * Fetched anew on every call instead of kept in a field, so a reload never leaves a test
     * holding an old list reference.
     */
    private RecyclerView list() {
        return AppointmentScreens.calendar(home).getView().findViewById(R.id.fac_list_appointment);
    }

    @Test
    public void aDayListsItsAppointmentAndTheRowOpensIt() {
        AppointmentScreens.tapDay(home, -1500);
        // Exactly one row is expected for the chosen day. The status edit below targets the third
        // stored appointment, so that appointment must be this row for the refresh check to mean
        // anything.
        assertEquals(1, list().getAdapter().getItemCount());
        TextView status = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_appointment_status);
        String before = status.getText().toString();
        backend.get().store().getAsJsonArray("appointments").get(2).getAsJsonObject().addProperty("status", "CANCELLED");
        // The pull goes to the refresh layout. Afterwards the row's status view is looked up
        // again, because the earlier TextView reference may belong to a rebound holder.
        AppointmentScreens.pullToRefresh(AppointmentScreens.calendar(home).getView().findViewById(R.id.fac_refresh));
        status = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_appointment_status);
        assertTrue("pulling reloads the day", !before.equals(status.getText().toString()));

        // The row is found by the name it shows. Its appointment is a telemedicine one, which must
        // route to the smart-clinic summary.
        AppointmentScreens.tapRow(home, "Dev Patel");
        assertNotNull("the telemedicine appointment opens its summary", SignedInStart.visible(home, SmartClinicSummaryFragment.class));
    }

    @Test
    public void theMonthPickerShowsANextMonthsBusyDayDottedAndItsTotal() {
        // The home visit moves to the 15th of next month; the picker's next page asks for that month.
        Calendar day = Calendar.getInstance();
        // Example: a day in March becomes 15 April at noon. Adding the month first and then
        // setting the day avoids the end-of-month clamp, and noon keeps the instant well inside
        // the 15th.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        day.set(Calendar.HOUR_OF_DAY, 12);
        // The store keeps times as minutes from now. For example, 20 days ahead gives 20 × 1440 =
        // 28,800, and the integer division drops leftover seconds.
        backend.get().store().getAsJsonArray("appointments").get(1).getAsJsonObject()
                .addProperty("minutesFromStart", (day.getTimeInMillis() - System.currentTimeMillis()) / 60_000L);
        ViewPager months = AppointmentScreens.calendar(home).getView().findViewById(R.id.wims_viewPager);
        months.setCurrentItem(3);
        // Settling after the page change lets that month's request answer before the count and
        // dots are read.
        AppointmentScreens.settle();

        View total = AppointmentScreens.calendar(home).getView().findViewById(R.id.fac_container_apptCount);
        assertEquals(View.VISIBLE, total.getVisibility());
        // The expected total is rebuilt from the store with the same minutes-from-now conversion,
        // counting each appointment whose month field equals the target's.
        int inMonth = 0;
        for (com.google.gson.JsonElement a : backend.get().store().getAsJsonArray("appointments")) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(System.currentTimeMillis() + a.getAsJsonObject().get("minutesFromStart").getAsLong() * 60_000L);
            if (at.get(Calendar.MONTH) == day.get(Calendar.MONTH)) inMonth++;
        }
        assertEquals(String.valueOf(inMonth), ((TextView) AppointmentScreens.calendar(home).getView().findViewById(R.id.fpc_tv_apptCount)).getText().toString());
        PatientCaldroidFragment caldroid = AppointmentScreens.caldroid(home);
        // The month on screen is the pager adapter at the fragment's current virtual position.
        CaldroidGridAdapter month = caldroid.getDatePagerAdapters().get(caldroid.getCurrentVirtualPosition());
        // The grid's own DateTime form of the target date is looked up. The cell index is then
        // used to build that cell directly.
        int busy = month.getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(day.getTime()));
        // A throwaway parent lets getView inflate a cell outside the real grid.
        FrameLayout parent = new FrameLayout(home);
        assertEquals("the busy day has its dot", View.VISIBLE, month.getView(busy, null, parent).findViewById(R.id.circleView).getVisibility());
        // The cell after the busy day must have no appointment in the store for this check to
        // hold.
        assertEquals("a free day has none", View.INVISIBLE, month.getView(busy + 1, null, parent).findViewById(R.id.circleView).getVisibility());
    }

    @Test
    public void theFilterAndSortChosenOnTheDayScreenAreKept() {
        // A double tap (within a second) on the selected day opens its filter screen.
        AppointmentScreens.clickDay(home, 0);
        // Both calls use offset 0, so the second tap lands on the day the first one selected.
        AppointmentScreens.tapDay(home, 0);
        AppointmentFilterFragment filter = SignedInStart.visible(home, AppointmentFilterFragment.class);
        assertNotNull("the day's filter screen opens", filter);
        ((RadioGroup) filter.getView().findViewById(R.id.filter_sort)).check(R.id.filter_sort_time_desc);
        ((CheckBox) filter.getView().findViewById(R.id.filter_take_vitals)).setChecked(true);

        // INSTANCE is one shared object, so these saved values outlive the filter screen that set
        // them.
        assertEquals(Integer.valueOf(4), AppointmentFilterSorter.INSTANCE.getSavedSortMode());
        assertEquals(Arrays.asList(FilterOption.TAKE_VITALS), AppointmentFilterSorter.INSTANCE.getSavedFilterOptions());
    }
}
