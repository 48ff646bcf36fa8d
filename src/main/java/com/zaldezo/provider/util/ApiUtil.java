package com.zaldezo.provider.util;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.util.config.ResultCallbacks;

import bolts.TaskCompletionSource;

/**
 * Request helpers the appointment screens reach under this name.
 */
public class ApiUtil {

    /** ResultCallbacks.createResultCallback under the name the appointment detail calls. */
    public static <T extends ResultResponse> RequestManager.ResultCallback<T> createResultCallback(
            RequestManager requestManager, TaskCompletionSource<T> source) {
        return ResultCallbacks.createResultCallback(requestManager, source);
    }
}
