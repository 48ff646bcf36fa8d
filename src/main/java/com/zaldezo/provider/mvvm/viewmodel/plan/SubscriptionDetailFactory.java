/*
 * Builds an empty MutableLiveData for one SubscriptionDetail on each invoke; SubscriptionViewModel
 * passes INSTANCE to lazyNone for its subscriptionDetail delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.plan;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubscriptionDetailFactory extends Lambda<MutableLiveData<SubscriptionDetail>> implements Function0<MutableLiveData<SubscriptionDetail>> {
    public static final SubscriptionDetailFactory INSTANCE = new SubscriptionDetailFactory();

    SubscriptionDetailFactory() {
        super(0);
    }

    public final MutableLiveData<SubscriptionDetail> create() {
        // The holder starts with no value, so getValue returns null until a detail is set or
        // posted.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<SubscriptionDetail> invoke() {
        return create();
    }
}
