/*
 * Response model adding a single Appointment to what ResultResponse holds.
 */
package com.zaldezo.provider.entity.response.appointment;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;

/**
 * Model class for getting appointment info response
 */
public class AppointmentDetailResponse extends ResultResponse {

    /**
     * Stays null until setAppointment runs; the accessors use the name appointment rather than
     * data.
     */
    private Appointment data;

    public AppointmentDetailResponse() {
    }

    public Appointment getAppointment() {
        return data;
    }

    public void setAppointment(Appointment data) {
        this.data = data;
    }
}
