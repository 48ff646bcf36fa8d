package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the selected quantity that updateQuantity sets.
 */
final class QuantityFactory extends n implements kotlin.e.a.a_2 {
    public static final QuantityFactory INSTANCE = new QuantityFactory();

    QuantityFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<Float> create() {
        return new s<>();
    }
}
