/*
 * Supplies the lazy initializer for AppointmentDetailViewModel's detail holder; its single shared
 * instance returns a new, empty MutableLiveData of AppointmentDetail each time it is invoked.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DetailLiveDataFactory extends Lambda implements Function0 {
    public static final DetailLiveDataFactory INSTANCE = new DetailLiveDataFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public MutableLiveData<AppointmentDetail> create() {
        return new MutableLiveData<>();
    }

    DetailLiveDataFactory() {
        super(0);
    }
}
