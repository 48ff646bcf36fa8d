/*
 * Error consumer for RxJava subscriptions that prints the stack trace of any non-null throwable
 * and ignores null.
 */
package com.zaldezo.provider.mvvm.prescribing;

import io.reactivex.functions.Consumer;

final class StackTraceLogger<T> implements Consumer {
    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    StackTraceLogger() {
    }

    /**
     * Casts to Throwable first, so an argument of any other type fails with ClassCastException.
     */
    @Override
    public void accept(Object o) {
        accept((Throwable) o);
    }

    public final void accept(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
