/*
 * A String observer that ignores every value, shared through INSTANCE, so a LiveData stays
 * observed without any UI reaction.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import androidx.lifecycle.Observer;

final class NoOpStringObserver<T> implements Observer<String> {
    public static final NoOpStringObserver INSTANCE = new NoOpStringObserver();

    @Override
    public final void onChanged(String str) {
    }

    NoOpStringObserver() {
    }
}
