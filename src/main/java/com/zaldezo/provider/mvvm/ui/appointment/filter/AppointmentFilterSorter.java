/*
 * Narrows a list of appointment details by chosen filters, then orders it by a numeric sort mode,
 * saving that choice in user preferences so the two getters can restore it. filterAndSort saves
 * the state, runs each filter as a pass over the previous result, then applies one comparator or
 * the status grouping in sortByStatus. Sorting reorders whatever list it is handed. Callers reach
 * it through the single INSTANCE.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Timeline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AppointmentFilterSorter {

    public static final AppointmentFilterSorter INSTANCE = new AppointmentFilterSorter();

    private AppointmentFilterSorter() {
    }

    /**
     * Filters combine as AND, and a repeated option just reruns a pass with no effect. With null
     * or empty filterOptions, list stays the caller's apptList, which the sort then reorders in
     * place, so it must be mutable. Otherwise a new list is sorted and returned.
     */
    public final List<AppointmentDetail> filterAndSort(List<AppointmentDetail> apptList,
                                                       List<FilterOption> filterOptions,
                                                       int sortMode) {
        FilterSortState filterSortState = new FilterSortState(filterOptions, sortMode);
        // Saved before any filtering, so the preference records the request even when the list is
        // empty or sortMode matches no case.
        UserPreferences.INSTANCE.saveFilterSortedAppt(filterSortState);
        List<AppointmentDetail> list = apptList;

        if (filterOptions != null) {

            for (FilterOption filter : filterOptions) {
                switch (filter) {
                    case TAKE_VITALS: {
                        Collection<AppointmentDetail> filtered = new ArrayList<>();
                        for (AppointmentDetail it : list) {
                            // Keeps only items for which hasStatusChangeL, isStatusPrimary and
                            // isStatusSecondary are all false.
                            if (!it.hasStatusChangeL() && !it.isStatusPrimary() && !it.isStatusSecondary()) {
                                filtered.add(it);
                            }
                        }
                        list = CollectionsKt.toMutableList(filtered);
                        break;
                    }
                    case TAKE_CLINICAL_NOTE: {
                        Collection<AppointmentDetail> filtered = new ArrayList<>();
                        for (AppointmentDetail it : list) {
                            // Same rule as TAKE_VITALS, but testing hasChangeByCurrentUser instead
                            // of hasStatusChangeL.
                            if (!it.hasChangeByCurrentUser() && !it.isStatusPrimary() && !it.isStatusSecondary()) {
                                filtered.add(it);
                            }
                        }
                        list = CollectionsKt.toMutableList(filtered);
                        break;
                    }

                }
            }

        }

        // Modes 1 and 2 order by getLastActionAt, descending then ascending. Modes 3 and 4 order
        // by appointment time, ascending then descending. Any other value keeps the filtered
        // order. The size checks skip lists of zero or one item.
        switch (sortMode) {
            case 0:
                AppointmentFilterSorter.INSTANCE.sortByStatus(list);
                break;
            case 1:
                if (list.size() > 1)
                    CollectionsKt.sortWith(list, new SortByIdDesc());
                break;
            case 2:
                if (list.size() > 1)
                    CollectionsKt.sortWith(list, new SortByIdAsc());
                break;
            case 3:
                if (list.size() > 1)
                    CollectionsKt.sortWith(list, new SortByStartTimeAsc());
                break;
            case 4:
                if (list.size() > 1)
                    CollectionsKt.sortWith(list, new SortByStartTimeDesc());
                break;
        }

        return list;
    }


    // Reorders in place: upcoming confirmed/checked-in appointments, then the rest,
    // then those with a status change, then primary/secondary ones.
    public final List<AppointmentDetail> sortByStatus(List<AppointmentDetail> apptList) {
        // Because items are appended to the buckets in this presorted order, each bucket stays
        // chronological, with untimed items first.
        if (apptList.size() > 1)
            CollectionsKt.sortWith(apptList, new SortByStartTimeFirst());

        List<AppointmentDetail> upcomingAppt = new ArrayList<>();
        List<AppointmentDetail> secondaryAppt = new ArrayList<>();
        List<AppointmentDetail> statusChangedAppt = new ArrayList<>();
        List<AppointmentDetail> nextApptList = new ArrayList<>();

        for (AppointmentDetail apt : apptList) {
            AppointmentBasic basic = apt.getAppointmentBasic();
            Timeline timeline = basic != null ? basic.getTimeline() : null;
            String currentStatus = timeline != null ? timeline.getCurrentStatus() : null;
            if (kotlin.text.StringsKt.equals(currentStatus, AppointmentStatus.Companion.getConfirmed(), true) ||
                    kotlin.text.StringsKt.equals(currentStatus, AppointmentStatus.Companion.getCheckedIn(), true)) {
                Long appointmentTime = basic != null ? basic.getAppointmentTime() : null;
                // A missing time becomes 0L, the epoch, which is never after now, so that item
                // goes to nextApptList. A confirmed item one hour ahead is upcoming; one an hour
                // past is not.
                if (new Date(appointmentTime != null ? appointmentTime : 0L).after(new Date())) {
                    upcomingAppt.add(apt);
                } else {
                    nextApptList.add(apt);
                }
            } else {
                // A status change wins, so such an item lands here even if it is also primary or
                // secondary.
                if (apt.hasStatusChange()) {
                    statusChangedAppt.add(apt);
                } else {

                    if ((apt.isStatusSecondary() || apt.isStatusPrimary())) {
                        secondaryAppt.add(apt);
                    } else {
                        nextApptList.add(apt);
                    }

                }
            }
        }

        // Refilling the same list lets callers such as filterAndSort ignore the return value.
        apptList.clear();
        apptList.addAll(upcomingAppt);
        apptList.addAll(nextApptList);
        apptList.addAll(statusChangedAppt);
        apptList.addAll(secondaryAppt);
        return apptList;
    }

    /**
     * Returns the filters last saved by filterAndSort, or null when preferences hold no state.
     */
    public final List<FilterOption> getSavedFilterOptions() {
        FilterSortState saved = UserPreferences.INSTANCE.getFilterSortedAppt();
        return saved != null ? saved.getFilters() : null;
    }

    /**
     * Returns the saved mode, or null when nothing is stored.
     */
    public final Integer getSavedSortMode() {
        FilterSortState saved = UserPreferences.INSTANCE.getFilterSortedAppt();
        return saved != null ? saved.getSortMode() : null;
    }
}
