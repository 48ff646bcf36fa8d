package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import com.zaldezo.provider.mvvm.model.prescription2.Medication;

import kotlin.e.b.n;

/**
 * Supplies a new holder that receives the Medication assembled by save().
 */
final class MedicationFactory extends n implements kotlin.e.a.a_2 {
    public static final MedicationFactory INSTANCE = new MedicationFactory();

    MedicationFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<Medication> create() {
        return new s<>();
    }
}
