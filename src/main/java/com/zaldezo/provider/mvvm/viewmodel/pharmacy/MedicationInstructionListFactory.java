/*
 * Builds an empty MutableLiveData holding an ArrayList of MedicationInstruction on each invoke;
 * MedicationViewModel passes INSTANCE to lazyNone to back its instructionList delegate.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationInstructionListFactory extends Lambda<MutableLiveData<ArrayList<MedicationInstruction>>> implements Function0<MutableLiveData<ArrayList<MedicationInstruction>>> {
    public static final MedicationInstructionListFactory INSTANCE = new MedicationInstructionListFactory();

    MedicationInstructionListFactory() {
        super(0);
    }

    public final MutableLiveData<ArrayList<MedicationInstruction>> create() {
        // Until a list is set, getValue returns null rather than an empty list, so readers must
        // handle null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<ArrayList<MedicationInstruction>> invoke() {
        return create();
    }
}
