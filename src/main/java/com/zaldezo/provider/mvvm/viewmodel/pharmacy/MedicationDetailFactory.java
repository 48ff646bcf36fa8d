/*
 * Builds an empty MutableLiveData for one MedicationDetail each time invoke runs; the stateless
 * INSTANCE backs MedicationViewModel's detail delegate through lazyNone.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationDetailFactory extends Lambda<MutableLiveData<MedicationDetail>> implements Function0<MutableLiveData<MedicationDetail>> {
    public static final MedicationDetailFactory INSTANCE = new MedicationDetailFactory();

    MedicationDetailFactory() {
        // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments, as Function0
        // requires.
        super(0);
    }

    public final MutableLiveData<MedicationDetail> create() {
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<MedicationDetail> invoke() {
        return create();
    }
}
