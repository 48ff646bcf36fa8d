package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the name of the selected how.
 */
final class HowTextFactory extends n implements kotlin.e.a.a_2 {
    public static final HowTextFactory INSTANCE = new HowTextFactory();

    HowTextFactory() {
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
