/*
 * Creates an empty MutableLiveData of String each time it is invoked, used through Kotlin's lazy
 * to build the how text holder on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class HowTextFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final HowTextFactory INSTANCE = new HowTextFactory();

    HowTextFactory() {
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
