package com.zaldezo.base.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the request callbacks of a screen, so that results arriving after the screen has gone are
 * not handed to it.
 */
public class RequestManager {
    private final List<RequestCallback<?>> callbacks = new ArrayList<>();

    public synchronized void track(RequestCallback<?> callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Forgets the callbacks that have already been answered or cancelled. */
    public synchronized void removeCompleted() {
        Iterator<RequestCallback<?>> it = callbacks.iterator();
        while (it.hasNext()) {
            RequestCallback<?> callback = it.next();
            if (callback.completed || callback.cancelled) {
                it.remove();
            }
        }
    }

    /** The view is gone: results still to come are dropped. */
    public synchronized void suspendAll() {
        for (RequestCallback<?> callback : callbacks) {
            callback.cancel(false);
        }
        removeCompleted();
    }

    public synchronized void cancelAll() {
        for (RequestCallback<?> callback : callbacks) {
            callback.cancel(true);
        }
        callbacks.clear();
    }

    /**
     * A Retrofit callback that hands a success to onSuccess/handleResult and a failure to
     * onFailure2 and onFailure, unless it was cancelled first.
     */
    public class RequestCallback<T> implements Callback<T> {
        volatile boolean cancelled;
        volatile boolean completed;

        public RequestCallback() {
        }

        public void cancel(boolean mayInterrupt) {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void success(T result, Response response) {
            completed = true;
            if (!cancelled) {
                handleResult(result, response);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            completed = true;
            if (!cancelled) {
                onFailure2(error);
                onFailure(error);
            }
        }

        public void handleResult(T result, Response response) {
            onSuccess(result, response);
        }

        public void onSuccess(T result, Response response) {
        }

        public void onFailure2(RetrofitError error) {
        }

        public void onFailure(RetrofitError error) {
        }
    }

    public class ResponseCallback<T> extends RequestCallback<T> {
    }

    public class ResultCallback<T> extends RequestCallback<T> {
    }

    public class ApiCallback<T> extends RequestCallback<T> {
    }
}
