package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the frequency summary built by selectFrequency.
 */
final class FrequencyTextFactory extends n implements kotlin.e.a.a_2 {
    public static final FrequencyTextFactory INSTANCE = new FrequencyTextFactory();

    FrequencyTextFactory() {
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
