/*
 * Supplies the initializer for PrescriptionListViewModel's prescriptions Lazy. Because it holds no
 * state, one shared INSTANCE is enough, and each invoke returns a new empty MutableLiveData.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrescriptionsLiveDataFactory extends Lambda implements Function0 {
    public static final PrescriptionsLiveDataFactory INSTANCE = new PrescriptionsLiveDataFactory();

    PrescriptionsLiveDataFactory() {
        // Arity 0 marks it as a function that takes no arguments, as Lazy's initializer requires.
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MutableLiveData<List<Prescription>>();
    }
}
