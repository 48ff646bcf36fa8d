/*
 * Produces a new, empty MutableLiveData of Float on each invoke, so the chosen-quantity holder is
 * created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class QuantityFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final QuantityFactory INSTANCE = new QuantityFactory();

    QuantityFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<Float> create() {
        return new MutableLiveData<>();
    }
}
