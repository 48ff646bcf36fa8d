// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
// A result computed on the camera's executor and handed to the main thread.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PendingResult<T> {
    private final Callable<T> work;
    private final Executor executor;

    PendingResult(Callable<T> work, Executor executor) {
        this.work = work;
        this.executor = executor;
    }

    /** Calls back on the main thread with the result, or with null when it failed. */
    public void whenAvailable(Function1<? super T, Unit> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                result = null;
            }
            T value = result;
            main.post(() -> callback.invoke(value));
        });
    }
}
