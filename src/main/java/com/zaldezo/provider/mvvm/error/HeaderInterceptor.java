/*
 * Adds version, session token, user id and language headers to each outgoing request. It reads the
 * token, id and language from UserPreferences on every call, so a change takes effect on the next
 * request.
 */
package com.zaldezo.provider.mvvm.error;

import java.io.IOException;

import com.zaldezo.provider.application.UserPreferences;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response proceed = chain.proceed(request.
                newBuilder()
                .header("App-Version", "4.3.9.4")
                .header("App-Token", UserPreferences.INSTANCE.getTokenValue())
                .header("App-UserID", String.valueOf(UserPreferences.INSTANCE.getUserId()))
                .header("App-Language",UserPreferences.INSTANCE.getLanguage())
                .header("appVersion", "4.3.9.4")
                .header("token", UserPreferences.INSTANCE.getTokenValue())
                .header("userID", String.valueOf(UserPreferences.INSTANCE.getUserId()))
                .method(request.method(),request.body())
                .build());
        return proceed;
    }


}
