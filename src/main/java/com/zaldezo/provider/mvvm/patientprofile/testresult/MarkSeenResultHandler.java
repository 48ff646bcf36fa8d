/*
 * Receives the reply to a mark-as-seen request; MedicalTestResultViewModel passes INSTANCE to
 * subscribe as the success consumer.
 */
package com.zaldezo.provider.mvvm.patientprofile.testresult;

import com.zaldezo.base.entity.response.ResultResponse;

import io.reactivex.functions.Consumer;
import debug.log.DebugLog;

final class MarkSeenResultHandler<T> implements Consumer<ResultResponse> {

    public static final MarkSeenResultHandler INSTANCE = new MarkSeenResultHandler();

    MarkSeenResultHandler() {
    }

    @Override
    public void accept(ResultResponse t) {
        logSeenResult(t);
    }

    public final void logSeenResult(ResultResponse it) {
        // A successful reply is dropped silently; only a non-success reply writes its server
        // message to the debug log.
        if (!it.isSuccess()) {
            DebugLog.log("markMedicalTestResultSeen: FAIL " + it.getMessage());
        }
    }
}
