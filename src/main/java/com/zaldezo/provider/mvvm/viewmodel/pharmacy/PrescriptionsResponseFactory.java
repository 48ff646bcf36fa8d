/*
 * Builds an empty MutableLiveData for a PrescriptionsResponse on each invoke;
 * PrescriptionViewModel passes INSTANCE to lazyNone and exposes the result through
 * getPrescriptions.
 */
package com.zaldezo.provider.mvvm.viewmodel.pharmacy;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionsResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrescriptionsResponseFactory extends Lambda<MutableLiveData<PrescriptionsResponse>> implements Function0<MutableLiveData<PrescriptionsResponse>> {
    public static final PrescriptionsResponseFactory INSTANCE = new PrescriptionsResponseFactory();

    PrescriptionsResponseFactory() {
        super(0);
    }

    public final MutableLiveData<PrescriptionsResponse> create() {
        // loadPrescriptions reads this holder's value, so its initial null counts as zero loaded
        // items when computing the next offset.
        return new MutableLiveData<>();
    }

    @Override
    public MutableLiveData<PrescriptionsResponse> invoke() {
        return create();
    }
}
