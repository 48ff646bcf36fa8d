package com.zaldezo.provider.util;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import java.util.Objects;

import bolts.TaskCompletionSource;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Request helpers the appointment and clinical note screens reach under this name.
 */
public class ApiUtil {

    /**
     * As ResultCallbacks.createResultCallback: a reply that is not a success fails the task with
     * the server's message, a network failure fails it with the error.
     */
    public static <T extends ResultResponse> RequestManager.ResultCallback<T> createResultCallback(
            RequestManager requestManager, final TaskCompletionSource<T> source) {
        return Objects.requireNonNull(requestManager).new ResultCallback<T>() {
            @Override
            public void onSuccess(T response, Response rawResponse) {
                if (response.isSuccess()) {
                    source.setResult(response);
                } else {
                    source.setError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                source.setError(error);
            }
        };
    }

    /** The config loader's unit names. */
    public static class ProviderDataLoader {
        public static String getUnitString(float dose, String form) {
            return com.zaldezo.provider.util.config.ProviderDataLoader.getUnitString(dose, form);
        }

        public static String getStrengthUnitName(long strengthUnitId) {
            return com.zaldezo.provider.util.config.ProviderDataLoader.getStrengthUnitName(strengthUnitId);
        }
    }
}
