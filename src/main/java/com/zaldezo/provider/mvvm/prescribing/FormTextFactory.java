/*
 * Creates an empty MutableLiveData of String each time it is invoked, used through Kotlin's lazy
 * to build the form text holder on first access.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class FormTextFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final FormTextFactory INSTANCE = new FormTextFactory();

    FormTextFactory() {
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
