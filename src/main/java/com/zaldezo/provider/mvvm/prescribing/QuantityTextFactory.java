/*
 * Produces a new, empty MutableLiveData of String on each invoke, so the total quantity text
 * holder is created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class QuantityTextFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final QuantityTextFactory INSTANCE = new QuantityTextFactory();

    QuantityTextFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<String> create() {
        return new MutableLiveData<>();
    }
}
