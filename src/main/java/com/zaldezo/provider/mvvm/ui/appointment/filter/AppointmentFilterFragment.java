/*
 * Shows the appointments of one date and lets the user filter and sort them. onViewCreated copies
 * the saved filter options and sort mode into two check boxes and a radio group. It then asks
 * AppointmentCalendarViewModel for that date's appointments and keeps them in the appointments
 * field. render rebuilds the list from the current box and radio state whenever a box, the sort
 * choice or the loaded list changes, and a tap on a row opens the appointment detail.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mindorks.placeholderview.PlaceHolderView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentDetailLauncher;
import com.zaldezo.provider.mvvm.ui.data.home.AppointmentItemView;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentCalendarViewModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * One day's appointments with the filter (vitals to take, clinical notes to write) and the sort
 * order of the appointments tab; the choice is kept in UserPreferences through
 * AppointmentFilterSorter, so the calendar's day list shows it too.
 */
public final class AppointmentFilterFragment extends BaseFragment {

    public static final Companion companion = new Companion();

    /**
     * The index in this array is the sort mode number: mode 0 checks filter_sort_status and mode 4
     * checks filter_sort_time_desc. render maps back the same way, so reordering the array changes
     * which mode each button sends.
     */
    private static final int[] SORT_BUTTONS = {R.id.filter_sort_status, R.id.filter_sort_id_desc,
            R.id.filter_sort_id_asc, R.id.filter_sort_time_asc, R.id.filter_sort_time_desc};

    private Date date;
    /**
     * Empty until loadAppointments delivers; it is then replaced as a whole, never changed in
     * place.
     */
    private List<AppointmentDetail> appointments = new ArrayList<>();

    public static final class Companion {
        public AppointmentFilterFragment newInstance(Date date) {
            AppointmentFilterFragment fragment = new AppointmentFilterFragment();
            fragment.date = date;
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.filter_date)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(date));
        List<FilterOption> saved = AppointmentFilterSorter.INSTANCE.getSavedFilterOptions();
        Integer sortMode = AppointmentFilterSorter.INSTANCE.getSavedSortMode();
        CheckBox vitals = view.findViewById(R.id.filter_take_vitals);
        CheckBox notes = view.findViewById(R.id.filter_take_note);
        vitals.setChecked(saved != null && saved.contains(FilterOption.TAKE_VITALS));
        notes.setChecked(saved != null && saved.contains(FilterOption.TAKE_CLINICAL_NOTE));
        RadioGroup sort = view.findViewById(R.id.filter_sort);
        // A missing or out-of-range saved mode falls back to button 0; for example, a saved 7
        // checks filter_sort_status. Restoring happens before the listeners are attached, so it
        // does not trigger render.
        sort.check(SORT_BUTTONS[sortMode != null && sortMode >= 0 && sortMode < SORT_BUTTONS.length ? sortMode : 0]);
        vitals.setOnCheckedChangeListener((button, checked) -> render());
        notes.setOnCheckedChangeListener((button, checked) -> render());
        sort.setOnCheckedChangeListener((group, checkedId) -> render());
        view.findViewById(R.id.filter_back).setOnClickListener(v -> popFragment());

        AppointmentCalendarViewModel viewModel = new ViewModelProvider(this).get(AppointmentCalendarViewModel.class);
        viewModel.getDialog().observe(getViewLifecycleOwner(), new ClearOnEventObserver(viewModel));
        // The delivered list is copied, so later changes to it do not reach what render reads.
        viewModel.loadAppointments(date, list -> {
            appointments = new ArrayList<>(list);
            render();
            return Unit.INSTANCE;
        });
    }

    private void render() {
        View view = getView();
        if (view == null) {
            return;
        }
        List<FilterOption> filters = new ArrayList<>();
        if (((CheckBox) view.findViewById(R.id.filter_take_vitals)).isChecked()) {
            filters.add(FilterOption.TAKE_VITALS);
        }
        if (((CheckBox) view.findViewById(R.id.filter_take_note)).isChecked()) {
            filters.add(FilterOption.TAKE_CLINICAL_NOTE);
        }
        // If no button matches, for example when nothing is checked and the id is -1, sortMode
        // stays 0.
        int checked = ((RadioGroup) view.findViewById(R.id.filter_sort)).getCheckedRadioButtonId();
        int sortMode = 0;
        for (int i = 0; i < SORT_BUTTONS.length; i++) {
            if (SORT_BUTTONS[i] == checked) {
                sortMode = i;
            }
        }
        PlaceHolderView list = view.findViewById(R.id.filter_list);
        list.removeAllViews();
        // A fresh copy goes to filterAndSort on every render, so the stored list is never handed
        // to it and keeps the loaded order.
        List<AppointmentDetail> rendered = AppointmentFilterSorter.INSTANCE.filterAndSort(new ArrayList<>(appointments), filters, sortMode);
        for (AppointmentDetail detail : rendered) {
            // The id falls back to 0 when the row has no basic part or no id.
            list.addView(new AppointmentItemView(detail, item -> {
                AppointmentBasic basic = item.getAppointmentBasic();
                Long id = basic != null ? basic.getAppointmentID() : null;
                AppointmentDetailLauncher.instance.showDetail(this, id != null ? id : 0L,
                        basic != null ? basic.getAppointmentType() : null, null);
                return Unit.INSTANCE;
            }));
        }
        // The empty view shows only when the filters leave no rows.
        view.findViewById(R.id.filter_empty).setVisibility(rendered.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
