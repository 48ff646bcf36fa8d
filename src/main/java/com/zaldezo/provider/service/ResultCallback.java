/*
 * Turns a Retrofit 2 result into onSuccess or onError. A successful HTTP call whose body reports
 * success calls onSuccess with the body's message. A body reporting failure becomes an
 * ErrorResponse with the shared error code. A non-2xx status or empty body becomes an
 * ErrorHttpResponse with the HTTP status, and a transport failure passes its Throwable through.
 */
package com.zaldezo.provider.service;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.model.ErrorHttpResponse;
import com.zaldezo.provider.mvvm.model.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallback<T extends ResultResponse> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            if (body != null) {
                if (body.isSuccess()) {
                    onSuccess(body, body.getMessage());
                } else {
                    onError(new ErrorResponse(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()), body.getMessage()));
                }
                return;
            }
        }
        onError(new ErrorHttpResponse(Integer.valueOf(response.code()), ""));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t);
    }

    public abstract void onSuccess(T t, String message);

    public abstract void onError(Throwable t);
}
