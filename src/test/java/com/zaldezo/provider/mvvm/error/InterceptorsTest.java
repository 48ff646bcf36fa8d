/*
 * Checks three behaviours of the app's HTTP clients against a local backend that is started once
 * for the whole class. The stored session must travel in headers, a non-2xx answer must reach the
 * caller as ErrorHttpResponse carrying its status, and an invalid-token answer must clear the
 * login flag. ApiClient.backendUrl redirects the app's fixed URL to the backend through a system
 * property, which is set before the first test and cleared after the last. Each test first signs
 * in through a bare OkHttpClient so that a real session is saved.
 */
package com.zaldezo.provider.mvvm.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.mvvm.model.ErrorHttpResponse;
import com.zaldezo.provider.service.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** HeaderInterceptor, ErrorInterceptor and TokenInterceptor on the app's clients, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterceptorsTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Setting the property here makes every URL passed through backendUrl resolve to this
        // backend; clearing it afterwards keeps it from reaching other test classes.
        backend = BackendStandIn.start();
        System.setProperty(ApiClient.BACKEND_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(ApiClient.BACKEND_PROPERTY);
        backend.stop();
    }

    @Before
    public void signIn() throws Exception {
        UserPreferences.init(RuntimeEnvironment.getApplication());
        // A plain client runs none of the app's interceptors, so sign-in does not depend on the
        // behaviour being tested. Its answer is parsed and saved as the session the interceptors
        // read.
        String answer = post(new OkHttpClient(), "/jio/login?username=ana.reyes@clinic.org&password=Clinic%232024");
        UserPreferences.INSTANCE.saveUserSession(com.zaldezo.base.util.GsonHolder.getGson().fromJson(answer, UserResponse.class));
        // The flag starts true so that the logout test can observe it turn false.
        UserPreferences.INSTANCE.setIsLogin(true);
    }

    @Test
    public void headersCarryTheStoredSession() throws Exception {
        // No token or user id in the request itself: only HeaderInterceptor's headers carry them.
        String answer = post(ApiClient.getOkHttpClient(), "/jio/getUserSettings");

        assertTrue(answer, answer.contains("\"success\":true"));
    }

    @Test
    public void anAnswerOtherThan2xxIsThrownWithItsStatus() throws Exception {
        try {
            post(ApiClient.getOkHttpClient(), "/jio/noSuchEndpoint");
            fail("404 reached the caller");
        } catch (ErrorHttpResponse e) {
            // The status is unboxed to int so that assertEquals compares numbers rather than
            // objects.
            assertEquals(404, (int) e.getStatus());
        }
    }

    @Test
    public void anInvalidTokenAnswerLogsOut() throws Exception {
        // The call is not wrapped in try, so this client is expected to act on the rejected token
        // without throwing.
        post(ApiService2.INSTANCE.getClient(), "/jio/getUserSettings?token=expired&userID=1001");

        assertFalse(UserPreferences.INSTANCE.isLogin());
    }

    private static String post(OkHttpClient client, String path) throws Exception {
        // The full URL goes through backendUrl, and the empty body with no content type exists
        // only because OkHttp's post needs a body.
        Request request = new Request.Builder().url(ApiClient.backendUrl("https://service.clinic-app.example:8443" + path))
                .post(RequestBody.create(null, new byte[0])).build();
        // try-with-resources closes the response after its body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
