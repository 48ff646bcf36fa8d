/*
 * Supplies a new, empty MutableLiveData of File on each invoke; PhotoUploadViewModel builds its
 * captured-file holder from the shared INSTANCE.
 */
package com.zaldezo.provider.mvvm.allergy;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FileLiveDataFactory extends Lambda implements Function0 {
    public static final FileLiveDataFactory INSTANCE = new FileLiveDataFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final MutableLiveData<File> create() {
        return new MutableLiveData<>();
    }

    FileLiveDataFactory() {
        // Declares arity 0, matching Function0.
        super(0);
    }
}
