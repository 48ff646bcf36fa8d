/*
 * Builds an empty MutableLiveData holding an ArrayList of MedicationUnit on each invoke;
 * MedicationViewModel passes INSTANCE to lazyNone to back its unitList delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationUnitListFactory extends Lambda<MutableLiveData<ArrayList<MedicationUnit>>> implements Function0<MutableLiveData<ArrayList<MedicationUnit>>> {
    public static final MedicationUnitListFactory INSTANCE = new MedicationUnitListFactory();

    MedicationUnitListFactory() {
        super(0);
    }

    public final MutableLiveData<ArrayList<MedicationUnit>> create() {
        // Until a list is set, getValue returns null rather than an empty list, so readers must
        // handle null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<ArrayList<MedicationUnit>> invoke() {
        return create();
    }
}
