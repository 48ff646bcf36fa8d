/*
 * Turns every response whose status is not 200, 201 or 202 into a thrown ErrorHttpResponse that
 * carries the status, closing the response first. It prints and rethrows any failure from the
 * chain.
 */
package com.zaldezo.provider.mvvm.error;

import com.zaldezo.provider.mvvm.model.ErrorHttpResponse;
import com.zaldezo.provider.mvvm.model.ErrorResponse;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Response response = chain.proceed(chain.request());
            if (response == null) {
                throw sneakyThrow(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), ""));
            } else if (!(response.code() == 200 || response.code() == 202 || response.code() == 201)) {
                int code = response.code();
                response.close();
                throw sneakyThrow(new ErrorHttpResponse(code, ""));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
