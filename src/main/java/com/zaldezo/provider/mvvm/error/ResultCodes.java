/*
 * Holds fixed result codes as a singleton: 1 for success and -1 for error, which ErrorInterceptor
 * uses.
 */
package com.zaldezo.provider.mvvm.error;

public final class ResultCodes {
    public static final ResultCodes INSTANCE = new ResultCodes();
    private static final int SUCCESS_CODE = 1;
    private static final int ERROR_CODE = -1;

    private ResultCodes() {
    }

    public final int getSuccessCode() {
        return SUCCESS_CODE;
    }

    public final int getErrorCode() {
        return ERROR_CODE;
    }
}
