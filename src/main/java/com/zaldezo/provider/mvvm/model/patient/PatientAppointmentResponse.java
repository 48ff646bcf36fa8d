/*
 * Wraps a result response whose JSON "data" array Gson maps to appointmentList, which starts as an
 * empty ArrayList before parsing.
 */
package com.zaldezo.provider.mvvm.model.patient;

import com.google.gson.annotations.SerializedName;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public final class PatientAppointmentResponse extends ResultResponse {
    @SerializedName("data")
    private List<PatientAppointment> appointmentList = new ArrayList();

    public final List<PatientAppointment> getAppointmentList() {
        return this.appointmentList;
    }
}
