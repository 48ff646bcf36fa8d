/*
 * Error handler for the polling timer that prints the stack trace, so a timer failure is logged
 * rather than left unhandled.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger instance = new ErrorLogger();

    ErrorLogger() {
    }

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
