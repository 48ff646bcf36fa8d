/*
 * Hides the given view when run, so a loading overlay can be hidden on the UI thread.
 */
package com.zaldezo.provider.mvvm.base;

import android.view.View;

final class HideLoadingRunnable implements Runnable {

    final View view;

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }

    HideLoadingRunnable(View view) {
        this.view = view;
    }
}
