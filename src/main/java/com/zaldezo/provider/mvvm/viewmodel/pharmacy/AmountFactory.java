/*
 * Supplies a new, empty MutableLiveData of Double on each invoke; MedicationViewModel passes the
 * shared INSTANCE to lazyNone for its amount delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AmountFactory extends Lambda<MutableLiveData<Double>> implements Function0<MutableLiveData<Double>> {
    public static final AmountFactory INSTANCE = new AmountFactory();

    AmountFactory() {
        // Passes arity 0 to Lambda, which matches the no-argument Function0 contract.
        super(0);
    }

    public final MutableLiveData<Double> create() {
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<Double> invoke() {
        return create();
    }
}
