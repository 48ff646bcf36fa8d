package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the chosen unit, first set from the detail's form.
 */
final class UnitFactory extends n implements kotlin.e.a.a_2 {
    public static final UnitFactory INSTANCE = new UnitFactory();

    UnitFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<MedicationUnit> create() {
        return new s<>();
    }
}
