package com.zaldezo.provider.mvvm.error;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaldezo.provider.application.UserPreferences;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Added by ApiService2 (and, after sign-in, ApiClient) outside prod builds. When the server answers
 * that the token the app sent is invalid (the messages BaseOldActivity and AlertDialogsKt match), the
 * stored session is marked logged out, so the next start goes to onboarding. The answer itself goes
 * on to the caller unchanged.
 */
public final class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        try {
            JsonElement answer = JsonParser.parseString(response.peekBody(64 * 1024).string());
            JsonElement message = answer.isJsonObject() ? answer.getAsJsonObject().get("message") : null;
            if (message != null && message.isJsonPrimitive()
                    && ("Access Token is invalid".equals(message.getAsString()) || "Quyền truy cập không hợp lệ".equals(message.getAsString()))) {
                UserPreferences.INSTANCE.setIsLogin(false);
            }
        } catch (RuntimeException notJson) {
            // Not a JSON answer: nothing to check.
        }
        return response;
    }
}
