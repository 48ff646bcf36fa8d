package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the view model's computed quantity text.
 */
final class QuantityTextFactory extends n implements kotlin.e.a.a_2 {
    public static final QuantityTextFactory INSTANCE = new QuantityTextFactory();

    QuantityTextFactory() {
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
