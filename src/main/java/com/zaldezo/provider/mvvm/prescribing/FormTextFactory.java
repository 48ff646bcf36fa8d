package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.s;

import kotlin.e.b.n;

/**
 * Supplies a new holder for the form text, filled from the stored note.
 */
final class FormTextFactory extends n implements kotlin.e.a.a_2 {
    public static final FormTextFactory INSTANCE = new FormTextFactory();

    FormTextFactory() {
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
