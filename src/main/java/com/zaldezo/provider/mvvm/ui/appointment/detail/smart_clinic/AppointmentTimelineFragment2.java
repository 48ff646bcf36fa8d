/*
 * Subclass of AppointmentTimelineFragment that renames its accessors for ProcessStepPagerAdapter.
 * Each getter or setter here forwards to the inherited one for the appointment or for the timeline
 * click callback, and refreshTimeline runs populateTimeline again. Instances come from the shared
 * Factory2, which sets the appointment before the fragment is shown.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;

import kotlin.jvm.functions.Function1;

/**
 * The Timeline page of a clinic appointment (ProcessStepPagerAdapter): the same timeline, under
 * the names that adapter uses.
 */
public class AppointmentTimelineFragment2 extends AppointmentTimelineFragment {

    public static final Factory2 factory = new Factory2();

    public static class Factory2 {
        public AppointmentTimelineFragment2 create(AppointmentDetail detail, Integer extra) {
            AppointmentTimelineFragment2 fragment = new AppointmentTimelineFragment2();
            fragment.setAppointment(detail);
            return fragment;
        }
    }

    public AppointmentDetail getAppointmentDetail() {
        return getAppointment();
    }

    public void setAppointmentDetail(AppointmentDetail detail) {
        setAppointment(detail);
    }

    public Function1<? super HistoryOfChange, ?> getTimelineClickListener() {
        return getOnTimelineClick();
    }

    public void setTimelineClickListener(Function1<? super HistoryOfChange, ?> listener) {
        setOnTimelineClick(listener);
    }

    /**
     * Redraws the timeline from whatever appointment is set at the time, for example after
     * setAppointmentDetail has replaced it.
     */
    public void refreshTimeline() {
        populateTimeline();
    }
}
