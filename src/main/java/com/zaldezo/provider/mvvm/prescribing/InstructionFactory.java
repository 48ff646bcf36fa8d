package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the chosen instruction, which populate and selectInstruction set.
 */
final class InstructionFactory extends n implements kotlin.e.a.a_2 {
    public static final InstructionFactory INSTANCE = new InstructionFactory();

    InstructionFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<MedicationInstruction> create() {
        return new s<>();
    }
}
