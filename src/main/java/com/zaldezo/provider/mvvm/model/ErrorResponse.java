/*
 * Exception that carries a code and a message as its own fields, named for Gson by
 * @SerializedName, and overrides getMessage to return that field. Its constructors build both from
 * a Throwable, from explicit values or from a ResultResponse; the Throwable and ResultResponse
 * forms always use ResultCodes' error code, whatever the input holds.
 */
package com.zaldezo.provider.mvvm.model;

import com.google.gson.annotations.SerializedName;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;

import kotlin.jvm.internal.Intrinsics;

public class ErrorResponse extends Exception {

    @SerializedName("code")
    private Integer code;

    @SerializedName("message")
    private String message;

    private Throwable throwable;

    public ErrorResponse() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public final Throwable getThrowable() {
        return this.throwable;
    }

    /**
     * A null throwable yields a null message; the throwable is kept only in this field and is not
     * set as the exception's cause.
     */
    public ErrorResponse(Throwable throwable) {
        this();
        setCode(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()));
        String message = null;
        if (throwable != null) {
            message = throwable.getMessage();
        }
        setMessage(message);
        this.throwable = throwable;
    }

    public ErrorResponse(Integer code, String message) {
        this();
        setCode(code);
        setMessage(message);
    }

    public ErrorResponse(ResultResponse dataResponse) {
        this();
        Intrinsics.checkNotNullParameter(dataResponse, "dataResponse");
        setCode(Integer.valueOf(ResultCodes.INSTANCE.getErrorCode()));
        setMessage(dataResponse.getMessage());
    }
}
