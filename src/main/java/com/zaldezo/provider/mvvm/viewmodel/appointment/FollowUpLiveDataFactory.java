/*
 * Supplies the lazy initializer for AppointmentDetailViewModel's follow-up holder; its single
 * shared instance returns a new, empty MutableLiveData of FollowUpApptInfo each time it is
 * invoked.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FollowUpLiveDataFactory extends Lambda implements Function0 {
    public static final FollowUpLiveDataFactory INSTANCE = new FollowUpLiveDataFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public MutableLiveData<FollowUpApptInfo> create() {
        return new MutableLiveData<>();
    }

    FollowUpLiveDataFactory() {
        super(0);
    }
}
