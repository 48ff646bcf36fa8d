/*
 * Runnable that asks the current calendar fragment to reload its daily appointments, posted onto
 * the UI thread by NotificationHandler.
 */
package com.zaldezo.provider.service.gcm;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;

final class MyFirebaseMessagingService$NotificationHandler$RefreshAppointmentRunnable implements Runnable {
    final BaseFragment fragment;

    /**
     * The cast in run relies on the caller having checked that the fragment is an
     * AppointmentCalendarFragment; any other type would throw ClassCastException.
     */
    @Override
    public final void run() {
        ((AppointmentCalendarFragment) fragment).fetchDailyAppointments();
    }

    MyFirebaseMessagingService$NotificationHandler$RefreshAppointmentRunnable(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
