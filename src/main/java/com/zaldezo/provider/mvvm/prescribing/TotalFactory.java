package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the total, which is strength times the detail price.
 */
final class TotalFactory extends n implements kotlin.e.a.a_2 {
    public static final TotalFactory INSTANCE = new TotalFactory();

    TotalFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<Double> create() {
        return new s<>();
    }
}
