/*
 * Completes the upload half of the pagesUploaded handshake with the fragment's save, or reports a
 * failure.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.provider.mvvm.model.ErrorResponse;

/**
 * Runs after both image uploads of the page have completed
 */
class AppendPageContinuation implements Continuation<Void, Object> {

    final AppendPageCallback callback;

    AppendPageContinuation(AppendPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object then(Task<Void> task) throws Exception {
        // On failure pagesUploaded is left unchanged, so a later save only sets the flag and shows
        // progress.
        if (task.isFaulted() || task.isCancelled()) {
            callback.fragment.showThrowableDialog(new ErrorResponse(task.getError()));
            callback.fragment.hideProgress();
        } else {
            // If save() already set the flag, the page is finished here. Otherwise setting it lets
            // the later save finish it. In either order finishPageUpload runs once.
            if (callback.fragment.pagesUploaded) {
                callback.fragment.finishPageUpload();
            }
            callback.fragment.pagesUploaded = true;

            Log.d("continueWith", "done");
        }
        return null;
    }
}
