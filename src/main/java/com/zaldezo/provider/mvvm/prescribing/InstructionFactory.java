/*
 * Produces a new, empty MutableLiveData of MedicationInstruction on each invoke, so the view
 * model's selected-instruction holder is created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;

import kotlin.jvm.internal.Lambda;

final class InstructionFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final InstructionFactory INSTANCE = new InstructionFactory();

    InstructionFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * No initial value is set, so the holder reads null until a choice is made.
     */
    public final MutableLiveData<MedicationInstruction> create() {
        return new MutableLiveData<>();
    }
}
