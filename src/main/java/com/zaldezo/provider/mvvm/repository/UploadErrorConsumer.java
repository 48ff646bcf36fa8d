/*
 * Handles errors from the upload progress stream by printing the stack trace; one shared INSTANCE
 * is reused by FileUploadRepository for each upload.
 */
package com.zaldezo.provider.mvvm.repository;

import io.reactivex.functions.Consumer;

final class UploadErrorConsumer<T> implements Consumer<Throwable> {
    public static final UploadErrorConsumer INSTANCE = new UploadErrorConsumer();

    UploadErrorConsumer() {
    }

    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
