/*
 * Produces a new, empty MutableLiveData of MedicationUnit on each invoke, so the view model's
 * selected-unit holder is created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;

import kotlin.jvm.internal.Lambda;

final class UnitFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final UnitFactory INSTANCE = new UnitFactory();

    UnitFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * No initial value is set, so the unit reads null until one is chosen.
     */
    public final MutableLiveData<MedicationUnit> create() {
        return new MutableLiveData<>();
    }
}
