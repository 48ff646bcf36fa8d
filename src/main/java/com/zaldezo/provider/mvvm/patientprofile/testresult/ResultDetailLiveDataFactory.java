/*
 * Supplies a new, empty MutableLiveData for a test result's detail on each invoke;
 * MedicalTestResultViewModel passes the shared INSTANCE to LazyKt.lazy for getResultDetail.
 */
package com.zaldezo.provider.mvvm.patientprofile.testresult;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResultDetailLiveDataFactory extends Lambda<MutableLiveData<MedicalTestResultDetail>> implements Function0<MutableLiveData<MedicalTestResultDetail>> {

    public static final ResultDetailLiveDataFactory INSTANCE = new ResultDetailLiveDataFactory();

    @Override
    public MutableLiveData<MedicalTestResultDetail> invoke() {
        return new MutableLiveData<>();
    }

    ResultDetailLiveDataFactory() {
        // The 0 is the arity of the function, since invoke takes no arguments.
        super(0);
    }
}
