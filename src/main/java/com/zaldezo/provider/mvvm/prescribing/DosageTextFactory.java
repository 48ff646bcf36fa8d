/*
 * Produces a new, empty MutableLiveData of String on each invoke, so the dosage text holder is
 * created lazily on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class DosageTextFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final DosageTextFactory INSTANCE = new DosageTextFactory();

    DosageTextFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * Starts without a value, so observers get nothing until one is set.
     */
    public final MutableLiveData<String> create() {
        return new MutableLiveData<>();
    }
}
