package com.zaldezo.provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendStandIn;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.SignInTest;
import com.zaldezo.provider.util.websocket.WebSocketUtils;
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the jobs that start signed in: the backend stand-in on 127.0.0.1, the doctor of
 * its data signed in as the login screen leaves the session, then the program's start
 * (SplashActivity) followed to the screen it opens.
 */
public final class SignedInStart {
    public static final String EMAIL = "ana.reyes@clinic.org";
    public static final String PASSWORD = "Clinic#2024";

    private SignedInStart() {
    }

    /** The stand-in, with nothing an earlier test left in the app's singletons. */
    public static BackendStandIn startBackend() throws Exception {
        freshSingletons();
        BackendStandIn backend = BackendStandIn.start();
        System.setProperty(ApiClient.BACKEND_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** The stand-in around each test of a class ({@code @Rule}): started as {@link #startBackend}, stopped after. */
    public static final class Backend extends ExternalResource {
        private BackendStandIn standIn;

        @Override
        protected void before() throws Exception {
            standIn = startBackend();
        }

        @Override
        protected void after() {
            standIn.stop();
        }

        public BackendStandIn get() {
            return standIn;
        }
    }

    /** Signs the doctor in as LoginFragment.completeLogin does, with onboarding finished (state 8). */
    public static void signIn() {
        UserPreferences.init(RuntimeEnvironment.getApplication());
        UserResponse user = SignInTest.await(cb -> ApiClient.getService().login("", "en", PASSWORD, "A", "US", EMAIL, "CP", cb));
        UserPreferences.INSTANCE.saveUserSession(user);
        UserPreferences.INSTANCE.setIsLogin(true);
        UserPreferences.INSTANCE.saveStateOnBoard(8);
    }

    /** The stand-in's user is a nurse: the start takes the role from the profile it loads. */
    public static void nurse(BackendStandIn backend) {
        backend.store().getAsJsonObject("doctor").addProperty("roleType", "NURSE");
    }

    /** The program's start followed to the activity it opens, with the given extras on the launch. */
    public static Activity start(Intent launch) throws Exception {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = StartProgram.waitForStartedActivity(20_000);
        if (next == null) throw new AssertionError("the start opened no screen");
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle();
        return activity;
    }

    /** Signed in, then the start: HomeActivity on its first tab. */
    public static HomeActivity home() throws Exception {
        signIn();
        return (HomeActivity) start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Signed in, then the start up to the screen it opens, which is not created (the environment is loaded). */
    public static Intent splash() throws Exception {
        signIn();
        Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup();
        return StartProgram.waitForStartedActivity(20_000);
    }

    /** The start with the given launch (signed in: HomeActivity), with the screen's controller. */
    public static ActivityController<HomeActivity> homeController(Intent launch) throws Exception {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, StartProgram.waitForStartedActivity(20_000)).setup();
        idle();
        return home;
    }

    /** The start with the given launch while the home screen runs: the intent it hands on reaches that screen. */
    public static void startInto(ActivityController<HomeActivity> home, Intent launch) throws Exception {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        home.newIntent(StartProgram.waitForStartedActivity(20_000));
        idle();
    }

    /** Forgets what earlier tests left in the app's singletons: registered home screens and their receivers, the chat socket, a call, the data held for the screens. */
    public static void freshSingletons() {
        ActivityRegistry.getActivities().clear();
        // No test destroys its screens, so they stay registered with the process's LocalBroadcastManager: a new one keeps
        // an earlier chat list from reloading and caching the conversations when this test's start signs the chat socket in.
        try {
            java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Object environment = GlobalDataStore.INSTANCE.getGlobalData(0);
        if (environment != null) WebSocketUtils.getInstance().disconnect(true);
        JioPhoneCallManager.getInstance().setCurrentSession(null);
        GlobalDataStore.INSTANCE.clearGlobalData();
    }

    /** Runs the main looper until the condition holds, at most the given milliseconds. */
    public static void await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + millis + " ms");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until the network answers have been delivered. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible fragment of the given type, or null. */
    public static <T extends Fragment> T visible(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
            for (Fragment child : fragment.isAdded() ? fragment.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                if (type.isInstance(child) && child.isVisible()) return type.cast(child);
            }
        }
        return null;
    }
}
