package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the times text, filled from the stored duration.
 */
final class TimesTextFactory extends n implements kotlin.e.a.a_2 {
    public static final TimesTextFactory INSTANCE = new TimesTextFactory();

    TimesTextFactory() {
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
