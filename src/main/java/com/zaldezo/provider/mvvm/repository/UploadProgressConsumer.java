/*
 * Adapts a Kotlin progress callback to an Rx Consumer. Each Pair of Integer and Float from the
 * upload progress stream is passed unchanged to onProgress, and a null callback turns every update
 * into a no-op.
 */
package com.zaldezo.provider.mvvm.repository;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class UploadProgressConsumer<T> implements Consumer<Pair<Integer, Float>> {
    final Function1 onProgress;

    UploadProgressConsumer(Function1 onProgress) {
        this.onProgress = onProgress;
    }

    public final void accept(Pair<Integer, Float> it) {
        Function1 listener = this.onProgress;
        if (listener != null) {
            Unit unit = (Unit) listener.invoke(it);
        }
    }
}
