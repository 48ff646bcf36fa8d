/*
 * Builds an empty MutableLiveData holding an ArrayList of MedicationForm on each invoke;
 * MedicationViewModel passes INSTANCE to lazyNone to back its formList delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationForm;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationFormListFactory extends Lambda<MutableLiveData<ArrayList<MedicationForm>>> implements Function0<MutableLiveData<ArrayList<MedicationForm>>> {
    public static final MedicationFormListFactory INSTANCE = new MedicationFormListFactory();

    MedicationFormListFactory() {
        super(0);
    }

    public final MutableLiveData<ArrayList<MedicationForm>> create() {
        // Until a list is set, getValue returns null rather than an empty list, so readers must
        // handle null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<ArrayList<MedicationForm>> invoke() {
        return create();
    }
}
