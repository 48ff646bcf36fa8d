/*
 * Produces a new, empty MutableLiveData of MedicationDetail on each invoke, so Kotlin's lazy can
 * create the view model's detail holder on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;

import kotlin.jvm.internal.Lambda;

final class DetailFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final DetailFactory INSTANCE = new DetailFactory();

    DetailFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * No initial value is set, so the holder reads null until one is posted.
     */
    public final MutableLiveData<MedicationDetail> create() {
        return new MutableLiveData<>();
    }
}
