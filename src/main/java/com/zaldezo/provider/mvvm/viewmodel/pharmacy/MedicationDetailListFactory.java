/*
 * Builds an empty MutableLiveData holding an ArrayList of MedicationDetail on each invoke;
 * MedicationViewModel passes INSTANCE to lazyNone to back its detailList delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationDetailListFactory extends Lambda<MutableLiveData<ArrayList<MedicationDetail>>> implements Function0<MutableLiveData<ArrayList<MedicationDetail>>> {
    public static final MedicationDetailListFactory INSTANCE = new MedicationDetailListFactory();

    MedicationDetailListFactory() {
        super(0);
    }

    public final MutableLiveData<ArrayList<MedicationDetail>> create() {
        // Until a list is set, getValue returns null rather than an empty list, so readers must
        // handle null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<ArrayList<MedicationDetail>> invoke() {
        return create();
    }
}
