/*
 * Produces a new, empty MutableLiveData of Medication on each invoke, so the holder that save
 * posts to is created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.prescription2.Medication;

import kotlin.jvm.internal.Lambda;

final class MedicationFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final MedicationFactory INSTANCE = new MedicationFactory();

    MedicationFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * No initial value is set, so it stays null until save runs.
     */
    public final MutableLiveData<Medication> create() {
        return new MutableLiveData<>();
    }
}
