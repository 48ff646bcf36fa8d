/*
 * Shows the Details page of a home-visit appointment. The appointment detail is handed over
 * through create or setAppointmentDetail and held only in a field. Once the view exists,
 * bindAppointment copies the service, date and time, reason, address, price and payment method
 * into six TextViews. Missing parts of the detail show as empty text.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.hvdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Location;

import java.text.DateFormat;
import java.util.Date;

/**
 * The Details page of a home-visit summary: service, time, reason, address and price with the
 * payment method.
 */
public final class AppointmentDetailFragment2 extends BaseFragment {

    /**
     * Held only in memory, not in the fragment's arguments, so a fragment re-created from saved
     * state starts with null here and shows nothing until it is set again.
     */
    private AppointmentDetail appointmentDetail;

    /**
     * The second argument is not used.
     */
    public static AppointmentDetailFragment2 create(AppointmentDetail detail, Integer extra) {
        AppointmentDetailFragment2 fragment = new AppointmentDetailFragment2();
        fragment.appointmentDetail = detail;
        return fragment;
    }

    public AppointmentDetail getAppointmentDetail() {
        return appointmentDetail;
    }

    /**
     * Does not redraw the view; call bindAppointment afterwards to show the new detail.
     */
    public void setAppointmentDetail(AppointmentDetail appointmentDetail) {
        this.appointmentDetail = appointmentDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hv_appointment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds once the view exists; earlier calls to bindAppointment return without doing
        // anything.
        bindAppointment();
    }

    /**
     * Safe to call again after the detail changes. Each call rewrites all six fields from the
     * current detail.
     */
    public void bindAppointment() {
        View view = getView();
        AppointmentDetail detail = appointmentDetail;
        // Returns early before onCreateView has run or after the view is destroyed, and when no
        // detail has been given.
        if (view == null || detail == null) {
            return;
        }
        AppointmentBasic basic = detail.getAppointmentBasic();
        Location location = detail.getLocation();
        // The time is in epoch milliseconds for Date. It is formatted with a medium date and a
        // short time in the default locale, which LocaleWrapper.wrap may have set. A null basic or
        // time leaves the time text empty.
        Long time = basic != null ? basic.getAppointmentTime() : null;
        ((TextView) view.findViewById(R.id.hvd_service)).setText(basic != null && basic.getService() != null ? basic.getService().getServiceName() : "");
        ((TextView) view.findViewById(R.id.hvd_time)).setText(time != null ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time)) : "");
        ((TextView) view.findViewById(R.id.hvd_reason)).setText(basic != null ? basic.getReason() : "");
        ((TextView) view.findViewById(R.id.hvd_address)).setText(location != null ? location.getAddress() : "");
        ((TextView) view.findViewById(R.id.hvd_price)).setText(detail.formatPrice(requireContext()));
        ((TextView) view.findViewById(R.id.hvd_payment)).setText(detail.getPaymentMethodStringRes());
    }
}
