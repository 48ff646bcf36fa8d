/*
 * Produces a new, empty MutableLiveData of Boolean on each invoke, for the save-enabled holder.
 */
package com.zaldezo.provider.mvvm.prescribing;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Lambda;

final class SaveEnabledFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final SaveEnabledFactory INSTANCE = new SaveEnabledFactory();

    SaveEnabledFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * The holder starts with no value, so it reads null rather than false until updateSaveEnabled
     * first runs.
     */
    public final MutableLiveData<Boolean> create() {
        return new MutableLiveData<>();
    }
}
