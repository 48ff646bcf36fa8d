/*
 * Supplies a new, empty MutableLiveData of Integer on each invoke; PhotoUploadViewModel builds its
 * upload percentage from the shared INSTANCE.
 */
package com.zaldezo.provider.mvvm.allergy;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PercentLiveDataFactory extends Lambda implements Function0 {
    public static final PercentLiveDataFactory INSTANCE = new PercentLiveDataFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<Integer> create() {
        return new MutableLiveData<>();
    }

    PercentLiveDataFactory() {
        // Declares arity 0, matching Function0.
        super(0);
    }
}
