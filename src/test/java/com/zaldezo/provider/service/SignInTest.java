/*
 * Signs in through ApiClient's service against a BackendStandIn that is started once per class and
 * reached through the ApiClient.BACKEND_PROPERTY system property. Before each test, the
 * environment call's host becomes the base URL, and only then is the login service used. await
 * turns Retrofit 1's callback calls into return values by idling the main looper until a callback
 * fires. A successful login is saved in UserPreferences, and the settings request then uses the
 * stored id and token. A plain Application is configured in place of the app's own.
 */
package com.zaldezo.provider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.EnvironmentJioResponse;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Sign-in through ServiceAPI against the backend stand-in, with the hosts pointed at it by the one setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    /**
     * Shared by all tests in the class; set in startBackend and stopped in stopBackend.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // Must be set before the first ApiClient call so the hosts point at this backend.
        System.setProperty(ApiClient.BACKEND_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before stopping so later test classes do not reach a stopped server.
        System.clearProperty(ApiClient.BACKEND_PROPERTY);
        backend.stop();
    }

    @Before
    public void pointAtEnvironmentHost() throws Exception {
        // UserPreferences must be initialised before the session is saved or read.
        UserPreferences.init(RuntimeEnvironment.getApplication());
        // As the start does: the absolute environment URL, then the host it answers.
        EnvironmentJioResponse env = ApiClient.getRetrofitApi().getAppEnvironment("CP", "4.3.9.4", "").execute().body();
        // The environment request uses its absolute URL; its answer's host then becomes the base
        // for the service calls.
        ApiClient.setBaseUrl(env.getHost());
    }

    @Test
    public void signInStoresTheSessionTheServerThenAccepts() {
        UserResponse user = await(cb -> ApiClient.getService().login("", "en", "Clinic#2024", "A", "US", "ana.reyes@clinic.org", "CP", cb));
        assertTrue(user.isSuccess());

        // Saving the session is what makes getUserId and getTokenValue return the login's values.
        UserPreferences.INSTANCE.saveUserSession(user);

        assertEquals(1001, UserPreferences.INSTANCE.getUserId());
        // Uses the stored id and token, so success shows the saved session is accepted by the
        // server.
        UserSettingResponse settings = await(cb -> ApiClient.getService().getUserSettings(
                UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getTokenValue(), cb));
        // The server's message becomes the failure text if settings are refused.
        assertTrue(settings.getMessage(), settings.isSuccess());
        assertEquals("metric", settings.getDisplayUnit());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        UserResponse user = await(cb -> ApiClient.getService().login("", "en", "wrong", "A", "US", "ana.reyes@clinic.org", "CP", cb));

        assertFalse(user.isSuccess());
        // A refused login still reaches success(), with isSuccess false and the backend's
        // WRONG_PASSWORD message.
        assertEquals(BackendStandIn.WRONG_PASSWORD, user.getMessage());
    }

    /**
     * A call that takes the callback, so a lambda can forward it to any Retrofit 1 service method.
     */
    public interface Call<T> {
        void send(Callback<T> callback);
    }

    /** Retrofit 1 answers on the main looper: run it until the callback has fired. */
    public static <T> T await(Call<T> call) {
        // Holds either the answer or the RetrofitError, hence Object.
        AtomicReference<Object> result = new AtomicReference<>();
        call.send(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        });
        // Up to 500 rounds of 20 ms, about 10 seconds; the loop ends as soon as a callback has
        // stored something. If nothing arrives, null is returned.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            // Idling runs the callback posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
        // A failure callback becomes an AssertionError carrying the RetrofitError.
        if (result.get() instanceof RetrofitError) {
            throw new AssertionError((RetrofitError) result.get());
        }
        // Unchecked cast: only success() stores a non-error value, and that value is a T.
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }
}
