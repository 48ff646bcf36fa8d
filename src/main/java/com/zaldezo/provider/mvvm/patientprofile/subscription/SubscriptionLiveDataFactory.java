/*
 * Supplies a new, empty MutableLiveData for subscription details on each invoke;
 * SubscriptionViewModel passes the shared INSTANCE to LazyKt.lazy.
 */
package com.zaldezo.provider.mvvm.patientprofile.subscription;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubscriptionLiveDataFactory extends Lambda<MutableLiveData<SubscriptionDetail>> implements Function0<MutableLiveData<SubscriptionDetail>> {

    public static final SubscriptionLiveDataFactory INSTANCE = new SubscriptionLiveDataFactory();

    @Override
    public MutableLiveData<SubscriptionDetail> invoke() {
        return new MutableLiveData<>();
    }

    SubscriptionLiveDataFactory() {
        // Arity 0 matches the argument-free invoke.
        super(0);
    }
}
