/*
 * Builds an empty MutableLiveData for a MedicationSearchResponse on each invoke;
 * MedicationViewModel passes INSTANCE to lazyNone and returns the result from getSearchResponse.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MedicationSearchResponseFactory extends Lambda<MutableLiveData<MedicationSearchResponse>> implements Function0<MutableLiveData<MedicationSearchResponse>> {
    public static final MedicationSearchResponseFactory INSTANCE = new MedicationSearchResponseFactory();

    MedicationSearchResponseFactory() {
        super(0);
    }

    public final MutableLiveData<MedicationSearchResponse> create() {
        // search posts into this holder only when a response reports success, and until then
        // getValue returns null.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<MedicationSearchResponse> invoke() {
        return create();
    }
}
