/*
 * Adapters turn RequestManager callbacks into completions of a Bolts TaskCompletionSource, using
 * trySet so that a second delivery to an already completed source is ignored. createResultCallback
 * serves responses that are themselves ResultResponse. createRawResultCallback accepts any
 * response type, finds its success flag by reflection on a background thread, and completes the
 * source with the original object.
 */
package com.zaldezo.provider.util.config;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultCallbacks {

  /**
   * The success flag and message come straight from the response, and a transport error is passed
   * on unchanged. A null request manager throws NullPointerException here.
   */
  public static <T extends ResultResponse> RequestManager.ResultCallback<T> createResultCallback(
      RequestManager requestManager, final TaskCompletionSource<T> source) {
    return Objects.requireNonNull(requestManager).new ResultCallback<T>() {
      @Override
      public void onSuccess(T response, Response rawResponse) {
        if (response.isSuccess()) {
          source.trySetResult(response);
        } else {
          source.trySetError(new Exception(response.getMessage()));
        }
      }

      @Override
      public void onFailure2(RetrofitError error) {
        source.trySetError(error);
      }
    };
  }

  public static <T> RequestManager.RequestCallback<T> createRawResultCallback(
      RequestManager requestManager, final TaskCompletionSource<T> source) {
    return Objects.requireNonNull(requestManager).new RequestCallback<T>() {
      @Override
      public void onSuccess(final T result, Response rawResponse) {
        // Reflection runs on a Bolts background thread, and the continuation completes the source.
        // On success the source receives the original result object, not the nested
        // ResultResponse.
        Task.callInBackground(
                new Callable<ResultResponse>() {
                  @Override
                  public ResultResponse call() throws Exception {
                    ResultResponse response = null;
                    Field resultField = null;
                    Class<?> resultCls = result.getClass();

                    // Try to retrieve the result field
                    try {
                      // getDeclaredField sees only fields declared on the result's own class, so a
                      // result field inherited from a superclass is not found and the other
                      // branches are tried.
                      resultField = resultCls.getDeclaredField("result");
                      resultField.setAccessible(true);
                    } catch (Throwable e) {
                    }

                    // If the field holds null, the calls below throw and the exception is
                    // swallowed, null is returned, and the source fails with "No result in
                    // response".
                    if (resultField != null) {
                      try {
                        // If the field cannot be read or cast, the task fails with the underlying
                        // cause.
                        response = (ResultResponse) resultField.get(result);
                      } catch (Throwable e) {
                        throw new Exception(e);
                      }
                      try {
                        response.isSuccess();
                        response.getMessage();
                      } catch (Throwable e) {
                      }
                    } else {
                      if (result instanceof ResultResponse) {
                        response = (ResultResponse) result;
                        ((ResultResponse) result).isSuccess();
                        ((ResultResponse) result).getMessage();
                      } else {
                        try {
                          Field successField = resultCls.getDeclaredField("success");
                          successField.setAccessible(true);
                          boolean success = (boolean) successField.get(result);
                          Field messageField = resultCls.getDeclaredField("message");
                          messageField.setAccessible(true);
                          String message = (String) messageField.get(result);
                        } catch (Throwable e) {
                        }
                      }
                    }
                    // Null here, including for a type that has no readable result field and is not
                    // a ResultResponse, makes the continuation fail the source with "No result in
                    // response".
                    return response;
                  }
                })
            .continueWith(
                new Continuation<ResultResponse, Void>() {
                  @Override
                  public Void then(Task<ResultResponse> resultResponseTask) throws Exception {
                    // A failure in the reflection step, such as the wrapped read error, faults the
                    // source with that error.
                    if (resultResponseTask.isFaulted() || resultResponseTask.isCancelled()) {
                      source.trySetError(resultResponseTask.getError());
                    } else if (resultResponseTask.getResult() == null) {
                      source.trySetError(new Exception("No result in response"));
                    } else {
                      if (resultResponseTask.getResult().isSuccess()) {
                        source.trySetResult(result);
                      } else {
                        source.trySetError(new Exception(resultResponseTask.getResult().getMessage()));
                      }
                    }
                    return null;
                  }
                });
      }

      @Override
      public void onFailure2(RetrofitError error) {
        source.trySetError(error);
      }
    };
  }
}
