package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the dosage text taken from the fetched detail.
 */
final class DosageTextFactory extends n implements kotlin.e.a.a_2 {
    public static final DosageTextFactory INSTANCE = new DosageTextFactory();

    DosageTextFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<String> create() {
        return new s<>();
    }
}
