/*
 * A MutableLiveData that delivers each set value at most once. setValue raises a pending flag, and
 * each wrapped observer forwards a change only if it can atomically clear that flag. So only the
 * first observer to receive a value gets it. An observer that re-attaches is not handed the stored
 * value again unless a new value has been set.
 */
package com.zaldezo.provider.mvvm;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final String TAG = "SingleLiveEvent";
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");

        // This only logs; the observer is still registered, and the flag decides which one
        // actually receives each value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T t) {
                // The first wrapper to see true resets the flag, so any other observer receiving
                // the same dispatch skips it.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });

    }

    @Override
    public void setValue(T t) {
        // The flag must be raised before super.setValue, because the base class dispatches to
        // active observers during that call.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Emits a null value to the observer.
     */
    public final void clearValue() {
        // Because it goes through setValue, null counts as a fresh event and is delivered once
        // like any other value.
        setValue(null);
    }
}
