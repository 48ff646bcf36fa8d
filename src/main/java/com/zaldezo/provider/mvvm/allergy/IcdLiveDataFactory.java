/*
 * A zero-argument Kotlin function whose every invoke returns a new empty Boolean MutableLiveData;
 * IcdSearchViewModel hands INSTANCE to a lazy delegate for its save flag.
 */
package com.zaldezo.provider.mvvm.allergy;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IcdLiveDataFactory extends Lambda implements Function0 {
    public static final IcdLiveDataFactory INSTANCE = new IcdLiveDataFactory();

    IcdLiveDataFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<Boolean> create() {
        return new MutableLiveData<>();
    }
}
