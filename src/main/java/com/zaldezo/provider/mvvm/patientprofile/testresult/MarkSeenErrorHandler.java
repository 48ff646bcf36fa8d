/*
 * Logs a failed mark-as-seen request to the debug log; MedicalTestResultViewModel passes INSTANCE
 * to subscribe as the error consumer.
 */
package com.zaldezo.provider.mvvm.patientprofile.testresult;

import io.reactivex.functions.Consumer;
import debug.log.DebugLog;

final class MarkSeenErrorHandler<T> implements Consumer<Throwable> {

    public static final MarkSeenErrorHandler INSTANCE = new MarkSeenErrorHandler();

    MarkSeenErrorHandler() {
    }

    @Override
    public void accept(Throwable t) {
        logSeenError(t);
    }

    public final void logSeenError(Throwable error) {
        // A throwable without a message logs the text null.
        DebugLog.log("markMedicalTestResultSeen: ERROR " + error.getMessage());
    }
}
