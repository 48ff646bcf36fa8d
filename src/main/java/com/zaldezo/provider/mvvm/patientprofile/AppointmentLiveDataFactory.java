/*
 * Supplies a fresh, empty MutableLiveData for appointment responses on each invoke;
 * PatientAppointmentViewModel passes the shared INSTANCE to the lazy holder that backs
 * getAppointments.
 */
package com.zaldezo.provider.mvvm.patientprofile;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.patient.PatientAppointmentResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppointmentLiveDataFactory extends Lambda<MutableLiveData<PatientAppointmentResponse>> implements Function0<MutableLiveData<PatientAppointmentResponse>> {

    public static final AppointmentLiveDataFactory INSTANCE = new AppointmentLiveDataFactory();

    @Override
    public MutableLiveData<PatientAppointmentResponse> invoke() {
        return new MutableLiveData<>();
    }

    AppointmentLiveDataFactory() {
        // The 0 is the arity of the function, since invoke takes no arguments.
        super(0);
    }
}
