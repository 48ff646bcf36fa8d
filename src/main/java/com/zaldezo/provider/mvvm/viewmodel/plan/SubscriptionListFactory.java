/*
 * Builds an empty MutableLiveData holding a List of Subscription on each invoke;
 * SubscriptionViewModel passes INSTANCE to lazyNone for its subscriptionList delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.plan;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.patient.premium.Subscription;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubscriptionListFactory extends Lambda<MutableLiveData<List<Subscription>>> implements Function0<MutableLiveData<List<Subscription>>> {
    public static final SubscriptionListFactory INSTANCE = new SubscriptionListFactory();

    SubscriptionListFactory() {
        super(0);
    }

    public final MutableLiveData<List<Subscription>> create() {
        // Until a list is set, getValue returns null rather than an empty list, so readers must
        // handle null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<List<Subscription>> invoke() {
        return create();
    }
}
