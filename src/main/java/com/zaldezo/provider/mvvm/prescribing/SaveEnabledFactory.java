package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the save flag that updateSaveEnabled publishes.
 */
final class SaveEnabledFactory extends n implements kotlin.e.a.a_2 {
    public static final SaveEnabledFactory INSTANCE = new SaveEnabledFactory();

    SaveEnabledFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final s<Boolean> create() {
        return new s<>();
    }
}
