/*
 * Shows the timeline page of a home-visit summary. The status rows come from an
 * AppointmentStatusResolver: either one set through setStatusResolver or a new one made from the
 * current appointment on each call. populateTimeline clears the list and adds one
 * HVTimelineItemView per row. Taps are passed to onTimelineClick, which is read at tap time.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mindorks.placeholderview.PlaceHolderView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Timeline page of a home-visit summary: one HVTimelineItemView per status change, the next
 * status last with its button. A tap on a row's button goes to onTimelineClick.
 */
public class AppointmentTimelineFragment extends BaseFragment {

    /**
     * A shared instance of the factory.
     */
    public static final Factory factory = new Factory();

    private AppointmentDetail appointment;
    /**
     * Read when a row is tapped, not when rows are built, so it can be set or replaced after
     * populateTimeline. While it is null, taps do nothing.
     */
    private Function1<? super HistoryOfChange, ?> onTimelineClick;
    /**
     * When set, it takes priority over appointment: rows come from the detail the resolver was
     * built with, and setAppointment has no effect on them.
     */
    private AppointmentStatusResolver statusResolver;

    public static class Factory {
        /**
         * The second argument is not used; the detail is held only in a field, as in
         * AppointmentDetailFragment2.
         */
        public AppointmentTimelineFragment create(AppointmentDetail detail, Integer extra) {
            AppointmentTimelineFragment fragment = new AppointmentTimelineFragment();
            fragment.appointment = detail;
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the rows once the view exists; a call to populateTimeline before then returns
        // without doing anything.
        populateTimeline();
    }

    public void populateTimeline() {
        View root = getView();
        if (root == null) {
            return;
        }
        PlaceHolderView list = root.findViewById(R.id.timeline_list);
        // Clears the existing rows first, so calling populateTimeline again replaces the rows
        // instead of adding a second set.
        list.removeAllViews();
        // Without a set resolver, a new one is made from the current appointment on each call. A
        // null appointment gives an empty list.
        List<HistoryOfChange> items = (statusResolver != null ? statusResolver : new AppointmentStatusResolver(appointment)).getTimelineItems();
        // For three rows, indices 0 and 1 get 0 and index 2 gets 1. An empty list adds nothing.
        for (int i = 0; i < items.size(); i++) {
            // the last node has no connector below it
            list.addView(new HVTimelineItemView(items.get(i), i == items.size() - 1 ? 1 : 0, change -> {
                // The field is read here, at tap time.
                if (onTimelineClick != null) {
                    ((Function1<HistoryOfChange, ?>) onTimelineClick).invoke(change);
                }
                // The row view expects a Kotlin Function1, which must return a value; Unit stands
                // in for no result.
                return Unit.INSTANCE;
            }));
        }
    }

    public AppointmentDetail getAppointment() {
        return appointment;
    }

    /**
     * Does not rebuild the rows; call populateTimeline afterwards. It is ignored while a resolver
     * is set.
     */
    public void setAppointment(AppointmentDetail appointment) {
        this.appointment = appointment;
    }

    public Function1<? super HistoryOfChange, ?> getOnTimelineClick() {
        return onTimelineClick;
    }

    public void setOnTimelineClick(Function1<? super HistoryOfChange, ?> onTimelineClick) {
        this.onTimelineClick = onTimelineClick;
    }

    public AppointmentStatusResolver getStatusResolver() {
        return statusResolver;
    }

    /**
     * Takes effect on the next populateTimeline call. Passing null goes back to building a
     * resolver from appointment.
     */
    public void setStatusResolver(AppointmentStatusResolver statusResolver) {
        this.statusResolver = statusResolver;
    }
}
