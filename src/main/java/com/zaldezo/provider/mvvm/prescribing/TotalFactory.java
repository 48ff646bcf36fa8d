/*
 * Creates an empty MutableLiveData of Double each time it is invoked, used through Kotlin's lazy
 * to build the price total holder on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class TotalFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final TotalFactory INSTANCE = new TotalFactory();

    TotalFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<Double> create() {
        return new MutableLiveData<>();
    }
}
