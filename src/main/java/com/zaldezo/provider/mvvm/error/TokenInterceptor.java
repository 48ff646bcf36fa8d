package com.zaldezo.provider.mvvm.error;

import java.io.IOException;

import com.zaldezo.provider.application.UserPreferences;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Added by ApiService2 (and, after sign-in, ApiClient) outside prod builds. An answer of 401 means
 * the server refused the token the app sent: the session is ended, so the next start goes to
 * onboarding. ErrorInterceptor, which runs outside this one, still turns the answer into an error.
 */
public final class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            UserPreferences.INSTANCE.setIsLogin(false);
        }
        return response;
    }
}
