/*
 * Returns a new, empty ArrayList of UploadItem on each invoke; PhotoUploadViewModel builds its
 * upload-item list from the shared INSTANCE.
 */
package com.zaldezo.provider.mvvm.allergy;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UploadItemListFactory extends Lambda implements Function0 {
    public static final UploadItemListFactory INSTANCE = new UploadItemListFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final List<UploadItem> create() {
        return new ArrayList<>();
    }

    UploadItemListFactory() {
        // Declares arity 0, matching Function0.
        super(0);
    }
}
