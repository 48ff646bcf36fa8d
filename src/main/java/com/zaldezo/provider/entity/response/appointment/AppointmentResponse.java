/*
 * Extends ResultResponse with a list of Appointment models; getAppointmentList returns the stored
 * list itself, so changes to it show through.
 */
package com.zaldezo.provider.entity.response.appointment;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;

import java.util.List;

/**
 * A list of appointments.
 */
public class AppointmentResponse extends ResultResponse {
    private List<Appointment> appointmentList;

    public List<Appointment> getAppointmentList() {
        return appointmentList;
    }
}
