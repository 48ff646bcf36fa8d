package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the fetched medication detail, which reset() sets to null.
 */
final class DetailFactory extends n implements kotlin.e.a.a_2 {
    public static final DetailFactory INSTANCE = new DetailFactory();

    DetailFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<MedicationDetail> create() {
        return new s<>();
    }
}
