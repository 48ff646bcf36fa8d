/*
 * Creates a new, empty String MutableLiveData per invoke; MedicalTestResultViewModel's lazy
 * conclusion holder calls it through INSTANCE.
 */
package com.zaldezo.provider.mvvm.patientprofile.testresult;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConclusionLiveDataFactory extends Lambda<MutableLiveData<String>> implements Function0<MutableLiveData<String>> {

    public static final ConclusionLiveDataFactory INSTANCE = new ConclusionLiveDataFactory();

    @Override
    public MutableLiveData<String> invoke() {
        return new MutableLiveData<>();
    }

    ConclusionLiveDataFactory() {
        // Arity 0 matches the argument-free invoke.
        super(0);
    }
}
