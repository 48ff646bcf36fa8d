/*
 * Builds an empty MutableLiveData for a MedicationSummaryOrder on each invoke; MedicationViewModel
 * passes INSTANCE to lazyNone to back its summaryOrder delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSummaryOrder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationSummaryOrderFactory extends Lambda<MutableLiveData<MedicationSummaryOrder>> implements Function0<MutableLiveData<MedicationSummaryOrder>> {
    public static final MedicationSummaryOrderFactory INSTANCE = new MedicationSummaryOrderFactory();

    MedicationSummaryOrderFactory() {
        super(0);
    }

    public final MutableLiveData<MedicationSummaryOrder> create() {
        // The holder starts with no value, so getValue returns null until an order is set or
        // posted.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<MedicationSummaryOrder> invoke() {
        return create();
    }
}
