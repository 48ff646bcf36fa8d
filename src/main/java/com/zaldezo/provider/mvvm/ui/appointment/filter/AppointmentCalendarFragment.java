/*
 * Shows a month calendar of the provider's appointments, with a list of the selected day's
 * appointments below it. The calendar is created in setupCalendar, which runs when
 * setInternalChange(true) is called. Its listener turns swipes, month-picker moves and date taps
 * into calls on the view model. A month change sets currentMonth and calls fetchDailyAppointments,
 * which gets per-day counts for that month, marks those days on the calendar, and then shows an
 * empty note, loads the selected day, or shows a month total. loadAppointments fills a
 * PlaceHolderView with the day's appointments, filtered and sorted by saved options. Views come
 * from an id cache that is emptied in onDestroyView.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.appointment.DailyAppointmentResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.home.patient.PatientCaldroidFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentDetailLauncher;
import com.zaldezo.provider.mvvm.ui.data.home.AppointmentItemView;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentCalendarViewModel;
import com.zaldezo.provider.receiver.AppointmentAlarms;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.InfiniteMonthPickerView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppointmentCalendarFragment extends BottomNavFragment {

    /**
     * Maps a view id to the View found under the fragment's root. getCachedView fills it and
     * clearViewCache empties it, so views from a destroyed layout are not handed out after the
     * view is recreated.
     */
    private HashMap viewCache4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the title and hides the header icons. The back icon is INVISIBLE, so it keeps its
     * space; the two right icons are GONE, so they take none.
     */
    @Override
    protected void onContentViewCreated(View pContentView) {
        Intrinsics.checkParameterIsNotNull(pContentView, "pContentView");
        getTitleView().setText(R.string.fragment_patient_profile_appointment_title);
        ImageView imageView = getBackButton();
        Intrinsics.checkExpressionValueIsNotNull(imageView, "leftIconHeaderView");
        imageView.setVisibility(View.INVISIBLE);
        imageView = getRightButton1();
        Intrinsics.checkExpressionValueIsNotNull(imageView, "right1IconHeaderView");
        imageView.setVisibility(View.GONE);
        imageView = getRightButton2();
        Intrinsics.checkExpressionValueIsNotNull(imageView, "right2IconHeaderView");
        imageView.setVisibility(View.GONE);
    }

    /**
     * Null until setupCalendar builds the calendar, which is why every use checks it first.
     */
    private CaldroidFragment calendar;

    /**
     * Clears the old list, summary and empty views before the request, so the previous month's
     * state is not left on screen. The range runs from the start to the end of currentMonth,
     * formatted with dateTimeFormat, and is sent with the device's default time-zone ID.
     */
    public final void fetchDailyAppointments() {
        hideAppointmentViews();
        final String startDate = DateFormats.dateTimeFormat.format(DateFormats.getStartOfMonth(currentMonth));
        String endDate = DateFormats.dateTimeFormat.format(DateFormats.getEndOfMonth(currentMonth));
        AppointmentCalendarViewModel viewModel = getViewModel();
        Intrinsics.checkExpressionValueIsNotNull(startDate, "startDate");
        Intrinsics.checkExpressionValueIsNotNull(endDate, "endDate");
        TimeZone timeZone = TimeZone.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(timeZone, "TimeZone.getDefault()");
        String timeZoneValue = timeZone.getID();
        Intrinsics.checkExpressionValueIsNotNull(timeZoneValue, "TimeZone.getDefault().id");
        viewModel.loadDailyAppointments(startDate, endDate, timeZoneValue, new Function1<DailyAppointmentResponse, Unit>() {
            public final void handleResponse(DailyAppointmentResponse response) {
                try {
                    CaldroidFragment caldroid = calendar;
                    // Leaves the views hidden and stops if the calendar is gone or the response or
                    // its day list is null.
                    if (caldroid == null || response == null) {
                        return;
                    }
                    List<DailyAppointmentResponse.DailyAppointment> dailyAppointments = response.getDailyAppointmentList();
                    if (dailyAppointments == null) {
                        return;
                    }

                    // Only days with a positive count are marked, and apptCount sums their counts.
                    // Example: days with counts 2, 0 and 3 give two marked dates and apptCount 5.
                    List<Object> dateTimeList = new ArrayList<>();
                    int apptCount = 0;

                    for (DailyAppointmentResponse.DailyAppointment dailyAppointment : dailyAppointments) {
                        // A parse failure here is caught below and rethrown unchanged out of
                        // invoke.
                        Date date = DateFormats.dateTimeFormat.parse(dailyAppointment.getApptTime());
                        Object dateTime = CalendarHelper.convertDateToDateTime(date);
                        int appointmentCount = dailyAppointment.getApptCount();
                        if (appointmentCount > 0) {
                            apptCount += appointmentCount;
                            dateTimeList.add(dateTime);
                        }
                    }

                    // Only the grid adapter at the calendar's current virtual position gets the
                    // marked dates, under the key "APPOINTMENT_SUMMARY_DATES". The calendar reads
                    // that key, so it must keep this exact spelling.
                    ArrayList<CaldroidGridAdapter> gridAdapters = caldroid != null ? caldroid.getDatePagerAdapters() : null;
                    int position = 0;
                    if (calendar != null) {
                        position = calendar.getCurrentVirtualPosition();
                    }
                    final CaldroidGridAdapter caldroidGridAdapter = gridAdapters.get(position);
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("APPOINTMENT_SUMMARY_DATES", dateTimeList);
                    caldroidGridAdapter.setExtraData(extraData);

                    StyleTextView appointmentEmptyView = (StyleTextView) getCachedView(R.id.fac_tv_appointmentEmpty);
                    Intrinsics.checkExpressionValueIsNotNull(appointmentEmptyView, "fac_tv_appointmentEmpty");
                    // Stores the raw day list on the empty view as its tag.
                    appointmentEmptyView.setTag(dailyAppointments);

                    final CaldroidFragment caldroid2 = calendar;
                    if (caldroid2 != null) {
                        // Redraws the calendar so the new markers appear.
                        caldroid2.refreshView();
                    }
                    final InfiniteMonthPickerView monthPickerView = (InfiniteMonthPickerView) getCachedView(R.id.fac_month_picker);
                    monthPickerView.setApptNumber(apptCount);
                    // With no day marked, the list and the count summary are hidden and only the
                    // empty text is shown.
                    if (dateTimeList.isEmpty()) {
                        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "fac_refresh");
                        refreshLayout.setVisibility(View.GONE);
                        final RelativeLayout relContainer = (RelativeLayout) getCachedView(R.id.fac_container_apptCount);
                        Intrinsics.checkExpressionValueIsNotNull(relContainer, "fac_container_apptCount");
                        relContainer.setVisibility(View.GONE);
                        StyleTextView appointmentEmptyView2 = (StyleTextView) getCachedView(R.id.fac_tv_appointmentEmpty);
                        Intrinsics.checkExpressionValueIsNotNull(appointmentEmptyView2, "fac_tv_appointmentEmpty");
                        appointmentEmptyView2.setVisibility(View.VISIBLE);
                    } else {
                        // If the fetched month holds selectedDate, that day's list is loaded.
                        // Otherwise the month total is shown instead, e.g. apptCount 5 puts "5" in
                        // the count view and formats the title string with 5.
                        if (isSameDayAsSelected(startDate, selectedDate)) {
                            loadAppointments(selectedDate);
                        }
                        else {
                            final RelativeLayout relContainer2 = (RelativeLayout) getCachedView(R.id.fac_container_apptCount);
                            Intrinsics.checkExpressionValueIsNotNull(relContainer2, "fac_container_apptCount");
                            relContainer2.setVisibility(View.VISIBLE);
                            final TextView tvApptCount = (TextView) getCachedView(R.id.fpc_tv_apptCount);
                            Intrinsics.checkExpressionValueIsNotNull(tvApptCount, "fpc_tv_apptCount");
                            tvApptCount.setText(Integer.valueOf(apptCount) + "");
                            final TextView tvApptCountTitle = (TextView) getCachedView(R.id.fpc_tv_apptCountTitle);
                            Intrinsics.checkExpressionValueIsNotNull(tvApptCountTitle, "fpc_tv_apptCountTitle");
                            tvApptCountTitle.setText(getString(R.string.frag_appointment_list_count, apptCount));
                            StyleTextView appointmentEmptyView2 = (StyleTextView) getCachedView(R.id.fac_tv_appointmentEmpty);
                            Intrinsics.checkExpressionValueIsNotNull(appointmentEmptyView2, "fac_tv_appointmentEmpty");
                            appointmentEmptyView2.setVisibility(View.GONE);
                            final SwipeRefreshLayout refreshLayout2 = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
                            Intrinsics.checkExpressionValueIsNotNull(refreshLayout2, "fac_refresh");
                            refreshLayout2.setVisibility(View.GONE);
                        }
                    }
                } catch (Throwable t) {
                    // Lets a checked exception such as a ParseException leave invoke, which cannot
                    // declare it.
                    throw rethrow(t);
                }
            }

            // Rethrows the original exception without wrapping it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to the type variable is erased, so no cast check runs and the original
                // throwable is thrown as is.
                throw (T) thrown;
            }

            // Adapts the callback to the Kotlin Function1 form that loadDailyAppointments takes,
            // returning Unit.
            @Override
            public Unit invoke(DailyAppointmentResponse dailyAppointmentResponse) {
                handleResponse(dailyAppointmentResponse);
                return Unit.INSTANCE;
            }
        });
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Day whose appointments are listed. It starts from today's date, goes through
     * DateUtils.getStartTimeDate, and changes in onSelectDate.
     */
    private Date selectedDate = DateUtils.getStartTimeDate(new Date());
    /**
     * Last list delivered to loadAppointments. A repeated tap opens the filter screen only when it
     * is non-empty.
     */
    private List<AppointmentDetail> appointments = new ArrayList<>();
    /**
     * Time in milliseconds of the previous date tap, used for the one-second repeat-tap check.
     */
    private long lastClickTime;

    /**
     * A date inside the displayed month. onChangeMonth sets it to day 1, and
     * fetchDailyAppointments takes its month range from it.
     */
    private Date currentMonth = DateUtils.getStartTimeDate(new Date());

    /**
     * False only while a picker arrow is running prevMonth or nextMonth. An onChangeMonth fired
     * during that call then does not push the month back into the picker.
     */
    private boolean monthPickerSynced = true;


    /**
     * Creates the view model on the first getViewModel call, scoped to this fragment through
     * ViewModelProvider(this).
     */
    private final Lazy viewModel = MiscExtensionsKt.lazyNone(new Function0<AppointmentCalendarViewModel>() {
        @Override
        public final AppointmentCalendarViewModel invoke() {
            AppointmentCalendarViewModel viewModel = new ViewModelProvider(AppointmentCalendarFragment.this).get(AppointmentCalendarViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProvider(this).\u2026darViewModel::class.java)");
            return viewModel;
        }
    });

    /**
     * The base header is still built but hidden, since this screen does not show it.
     */
    @Override
    protected View createHeader(LayoutInflater pInflater, ViewGroup pContainer) {
        Intrinsics.checkParameterIsNotNull(pInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(pContainer, "container");
        View header = super.createHeader(pInflater, pContainer);
        Intrinsics.checkExpressionValueIsNotNull(header, "header");
        header.setVisibility(View.GONE);
        return header;
    }

    @Override
    protected View createFooter(LayoutInflater pInflater, ViewGroup pContainer) {
        View footer = null;
        Intrinsics.checkParameterIsNotNull(pInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(pContainer, "container");
        // Landscape tablets get their own bottom action bar layout; every other device gets the
        // standard one.
        if (DeviceUtils.INSTANCE.isLandscapeTablet(requireContext())) {
            footer = safeInflater(pInflater, pContainer, R.layout.tablet_non_us_widget_action_bar_bottom);
            Intrinsics.checkExpressionValueIsNotNull(footer, "safeInflater(inflater, c\u2026widget_action_bar_bottom)");
        } else {
            footer = safeInflater(pInflater, pContainer, R.layout.non_us_widget_action_bar_bottom);
            Intrinsics.checkExpressionValueIsNotNull(footer, "safeInflater(inflater, c\u2026widget_action_bar_bottom)");
        }
        return footer;
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {

        Intrinsics.checkParameterIsNotNull(pView, "view");
        super.onViewCreated(pView, pSavedInstanceState);
        setTabState(1);
        // Hides the content views until data arrives.
        hideAppointmentViews();

        final InfiniteMonthPickerView monthPickerView = (InfiniteMonthPickerView) getCachedView(R.id.fac_month_picker);
        monthPickerView.setOnMonthChangeListener(new InfiniteMonthPickerView.OnMonthChangeListener() {
            @Override
            public void onPreviousMonth() {
                AppointmentCalendarFragment.this.monthPickerSynced = false;
                final CaldroidFragment caldroidFragment = calendar;
                if (caldroidFragment != null) {
                    caldroidFragment.prevMonth();
                }

                AppointmentCalendarFragment.this.monthPickerSynced = true;
            }

            @Override
            public void onNextMonth() {
                AppointmentCalendarFragment.this.monthPickerSynced = false;
                final CaldroidFragment caldroidFragment = calendar;
                if (caldroidFragment != null) {
                    caldroidFragment.nextMonth();
                }

                AppointmentCalendarFragment.this.monthPickerSynced = true;
            }
        });

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
        // Stops the swipe spinner at once and reloads the selected day. Progress is then shown by
        // the loading observer set in bindViewModel.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {

                ((SwipeRefreshLayout) getCachedView(R.id.fac_refresh)).setRefreshing(false);
                loadAppointments(selectedDate);
            }
        });

        // Must run after super.onViewCreated, because the observers are bound to
        // getViewLifecycleOwner.
        bindViewModel(getViewModel());
    }

    @Override
    protected void setInternalChange(boolean internalChange) {

        super.setInternalChange(internalChange);

        // A false value changes nothing here beyond the base class.
        if (internalChange) {
            setupCalendar();
        }
    }

    /**
     * Hides the count summary, the empty text and the list container, leaving only the calendar.
     */
    private void hideAppointmentViews() {
        RelativeLayout relContainer = (RelativeLayout) getCachedView(R.id.fac_container_apptCount);
        Intrinsics.checkExpressionValueIsNotNull(relContainer, "fac_container_apptCount");
        relContainer.setVisibility(View.GONE);

        StyleTextView appointmentEmptyView = (StyleTextView) getCachedView(R.id.fac_tv_appointmentEmpty);
        Intrinsics.checkExpressionValueIsNotNull(appointmentEmptyView, "fac_tv_appointmentEmpty");
        appointmentEmptyView.setVisibility(View.GONE);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "fac_refresh");
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the given day's appointments. If the callback gets a null list, nothing else
     * happens and the views stay hidden.
     */
    private void loadAppointments(final Date date) {
        hideAppointmentViews();
        getViewModel().loadAppointments(date, new Function1<List<? extends AppointmentDetail>, Unit>() {

            private void handleAppointments(List<AppointmentDetail> appointmentList) {
                if (appointmentList != null) {
                    PlaceHolderView appointmentList2 = (PlaceHolderView) AppointmentCalendarFragment.this.getCachedView(R.id.fac_list_appointment);
                    // Clears old rows so reloads do not stack appointments on top of each other.
                    appointmentList2.removeAllViews();
                    appointments = appointmentList;
                    // Only a list for today's date is handed to
                    // AppointmentAlarms.scheduleFromDetails.
                    if (DateUtils.isSameDay(date, new Date())) {
                        broadcastAppointments(appointments);
                    }

                    if (appointmentList != null && !appointmentList.isEmpty()) {
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "fac_refresh");
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Uses the saved filter options and sort mode; a null sort mode becomes 0.
                        List<FilterOption> filterOptions = AppointmentFilterSorter.INSTANCE.getSavedFilterOptions();
                        Integer sortMode = AppointmentFilterSorter.INSTANCE.getSavedSortMode();
                        List<AppointmentDetail> rendered = AppointmentFilterSorter.INSTANCE.filterAndSort(
                                appointmentList,
                                filterOptions,
                                sortMode != null ? sortMode : 0
                        );

                        if (rendered != null) {

                            for (AppointmentDetail appointmentDetail : rendered) {
                                // Each row gets its own click adapter, which routes taps to
                                // onItemApptClick on this fragment.
                                appointmentList2.addView(new AppointmentItemView(appointmentDetail, new AppointmentItemClickAdapter(AppointmentCalendarFragment.this)));
                            }
                        }

                    } else {
                        // An empty day hides the list and shows the empty text.
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.fac_refresh);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "fac_refresh");
                        refreshLayout.setVisibility(View.GONE);
                        StyleTextView appointmentEmptyView = (StyleTextView) getCachedView(R.id.fac_tv_appointmentEmpty);
                        Intrinsics.checkExpressionValueIsNotNull(appointmentEmptyView, "fac_tv_appointmentEmpty");
                        appointmentEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public Unit invoke(List<? extends AppointmentDetail> appointmentDetails) {
                // The wildcard list is cast to a raw List to fit handleAppointments' parameter.
                handleAppointments((List) appointmentDetails);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Parses startDate and compares it with selectedDate using DateUtils.isSameMonth. If parsing
     * fails, it prints the trace and returns false, which leads to the month-total branch.
     */
    private boolean isSameDayAsSelected(String startDate, Date selectedDate) {
        try {
            Date dateAppointment = DateFormats.dateTimeFormat.parse(startDate);
            return DateUtils.isSameMonth(dateAppointment, selectedDate);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the calendar on the first call; later calls only refetch the month's counts. Any
     * exception is printed and swallowed.
     */
    private void setupCalendar() {
        try {
            if (calendar == null) {
                calendar = new PatientCaldroidFragment();
                Bundle args = new Bundle();
                Calendar now = Calendar.getInstance();
                // Calendar field 2 is MONTH, which is 0-based, so 1 is added; field 1 is YEAR.
                // Example: March gives MONTH 2, so "month" is 3.
                args.putInt("month", now.get(2) + 1);
                args.putInt("year", now.get(1));
                // Swiping and the month picker are the ways to change month, since the navigation
                // arrows are turned off.
                args.putBoolean("enableSwipe", true);
                args.putBoolean("enableClickOnDisabledDates", false);
                args.putBoolean("sixWeeksInCalendar", false);
                args.putBoolean("showNavigationArrows", false);
                args.putBoolean("squareTextViewCell", true);
                CaldroidFragment caldroid = calendar;
                if (caldroid != null) {
                    caldroid.setArguments(args);
                }

                CaldroidListener caldroidListener = (CaldroidListener)(new CaldroidListener() {
                    @Override
                    public void onSelectDate(Date date, View view) {
                        Intrinsics.checkParameterIsNotNull(date, "date");
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        CaldroidFragment caldroidFragment;
                        // A new date clears the old selection, selects and redraws this one,
                        // stores it, then loads its appointments.
                        if (!DateFormats.isSameDay(date, selectedDate)) {
                            caldroidFragment = calendar;
                            if (caldroidFragment != null) {
                                caldroidFragment.clearSelectedDates();
                            }

                            caldroidFragment = calendar;
                            if (caldroidFragment != null) {
                                caldroidFragment.setSelectedDate(date);
                            }

                            caldroidFragment = calendar;
                            if (caldroidFragment != null) {
                                caldroidFragment.refreshView();
                            }

                            selectedDate = date;
                            loadAppointments(selectedDate);

                        }
                        else if (System.currentTimeMillis() - lastClickTime <= 1000L) {
                            if (DateFormats.isSameDay(date, selectedDate)) {
                                Collection appointmentCollection = (Collection) appointments;
                                if (appointmentCollection != null && !appointmentCollection.isEmpty()) {
                                    loadSelectedDate();
                                }
                            }
                        }

                        // Updated after both branches, so every tap restarts the one-second
                        // window.
                        lastClickTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onChangeMonth(int month, int year) {

                        // The month arrives 1-based, the same form setupCalendar passes in
                        // "month", and is turned into Calendar's 0-based field. Example: month 3
                        // sets MONTH to 2 and day to 1; the time of day stays the current time.
                        Calendar monthCalendar = Calendar.getInstance();
                        monthCalendar.set(Calendar.YEAR, year);
                        monthCalendar.set(Calendar.MONTH, month - 1);
                        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

                        // Read by fetchDailyAppointments and the picker.
                        currentMonth = monthCalendar.getTime();

                        if (monthPickerSynced) {
                            final InfiniteMonthPickerView monthPickerView = (InfiniteMonthPickerView) getCachedView(R.id.fac_month_picker);
                            monthPickerView.setCurrentMonth(currentMonth);
                        }

                        Date currentDate = new Date();
                        CaldroidFragment caldroidFragment = calendar;
                        // If the calendar holds no selected dates, the current date is selected.
                        // This call casts the calendar to PatientCaldroidFragment.
                        List selectedDates = (List) (caldroidFragment != null ? ((PatientCaldroidFragment) caldroidFragment).getSelectedDates() : null);
                        if (selectedDates != null && selectedDates.isEmpty()) {
                            CaldroidFragment currentCalendar = calendar;
                            if (currentCalendar != null) {
                                currentCalendar.setSelectedDate(currentDate);
                            }
                        }

                        // Every month change refetches that month's daily counts.
                        fetchDailyAppointments();
                    }

                    @Override
                    public void onCaldroidViewCreated() {
                        CaldroidFragment caldroidFragment = calendar;
                        View calView = caldroidFragment != null ? caldroidFragment.getView() : null;
                        if (calView != null) {
                            View titleView = calView.findViewById(R.id.calendar_title_view);
                            Intrinsics.checkExpressionValueIsNotNull(titleView, "view.findViewById<View>(R.id.calendar_title_view)");
                            titleView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onLongClickDate(Date date, View view) {
                        Intrinsics.checkParameterIsNotNull(date, "date");
                        Intrinsics.checkParameterIsNotNull(view, "view");
                    }
                });
                caldroid = calendar;
                if (caldroid != null) {
                    caldroid.setCaldroidListener(caldroidListener);
                }

                // Places the calendar in patient_tab_content_right through the child fragment
                // manager. commit runs later, not at once.
                FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
                Intrinsics.checkExpressionValueIsNotNull(transaction, "childFragmentManager.beginTransaction()");
                CaldroidFragment calendarFragment = calendar;
                Intrinsics.checkNotNull(calendarFragment);
                Fragment fragment = (Fragment) calendarFragment;
                transaction.replace(R.id.patient_tab_content_right, fragment);
                transaction.commit();
            }
            else {
                fetchDailyAppointments();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the filter screen for selectedDate using the fragment's default push settings.
     */
    private void loadSelectedDate() {
        AppointmentFilterFragment fragment = AppointmentFilterFragment.companion.newInstance(selectedDate);
        pushFragmentWithDefaults(fragment);
    }

    /**
     * If the basic record or its ID is missing, the detail screen gets ID 0 and a null appointment
     * type.
     */
    public final void onItemApptClick(AppointmentDetail appointmentDetail) {
        Intrinsics.checkParameterIsNotNull(appointmentDetail, "appointment");
        AppointmentBasic appointmentBasic = appointmentDetail.getAppointmentBasic();
        Long appointmentId = appointmentBasic != null ? appointmentBasic.getAppointmentID() : null;
        long appointmentIdValue = appointmentId != null ? appointmentId : 0L;
        AppointmentBasic appointmentBasic2 = appointmentDetail.getAppointmentBasic();
        AppointmentDetailLauncher.instance.showDetail(this, appointmentIdValue,
                appointmentBasic2 != null ? appointmentBasic2.getAppointmentType() : null,
                null);
    }

    private void broadcastAppointments(List<AppointmentDetail> appointmentList) {
        AppointmentAlarms.scheduleFromDetails(getContext(), appointmentList);
    }

    /**
     * Observers follow the view lifecycle. A null loading value is ignored, and a non-null error
     * opens the exception dialog.
     */
    public final void bindViewModel(BaseViewModel pViewModel) {
        Intrinsics.checkParameterIsNotNull(pViewModel, "pViewModel");
        pViewModel.getLoading().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean loading) {
                if (loading != null) {
                    if (loading) {
                        AppointmentCalendarFragment.this.showProgress();
                    } else {
                        AppointmentCalendarFragment.this.hideProgress();
                    }
                }

            }
        }));
        pViewModel.getError().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<ErrorResponse>() {
            @Override
            public final void onChanged(ErrorResponse error) {
                if (error != null) {
                    AppointmentCalendarFragment.this.showExceptionDialog(error);
                }

            }
        }));
        // Dialog events are dispatched and then cleared by ClearOnEventObserver.
        pViewModel.getDialog().observe(this.getViewLifecycleOwner(), (Observer)(new ClearOnEventObserver(pViewModel)));
    }

    public final AppointmentCalendarViewModel getViewModel() {
        return (AppointmentCalendarViewModel) this.viewModel.getValue();
    }

    /**
     * Before the view exists, it returns null without caching anything. A null result from
     * findViewById is stored, but the next call looks it up again.
     */
    @Override
    public View getCachedView(int id) {
        if (viewCache4 == null) viewCache4 = new HashMap();
        View view = (View) viewCache4.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) return null;
            view = rootView.findViewById(id);
            viewCache4.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache4 != null) viewCache4.clear();
    }

    @Override
    protected String getSimpleClassName() {
        return "Appointment List Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_calendar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache once the layout is gone, so its views are not reused.
        clearViewCache();
    }

    /**
     * Factory holder that builds a fresh fragment with no arguments.
     */
    public static final class Companion {

        public final AppointmentCalendarFragment newInstance() {
            return new AppointmentCalendarFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
