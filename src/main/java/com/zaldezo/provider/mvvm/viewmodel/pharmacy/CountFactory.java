/*
 * Supplies a new, empty MutableLiveData of Long on each invoke; MedicationViewModel passes the
 * shared INSTANCE to lazyNone for its count delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CountFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final CountFactory INSTANCE = new CountFactory();

    CountFactory() {
        super(0);
    }

    public final MutableLiveData<Long> create() {
        // The holder starts with no value, so getValue returns null until a value is set or
        // posted.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<Long> invoke() {
        return create();
    }
}
