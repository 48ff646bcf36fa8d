package com.zaldezo.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the manifest's launcher under Robolectric against the backend
 * stand-in on 127.0.0.1, follows the activities it starts, prints the screen reached (activity and
 * fragment) and saves a screenshot to target/start-screen.png. Until the launcher's chain is in the
 * build it prints what stops it. Run with: mvn -B -q test -Dtest=StartProgram
 */
public class StartProgram {

    static final String LAUNCHER = "com.zaldezo.provider.activity.SplashActivity";
    static final String APPLICATION = "com.zaldezo.provider.application.ProviderApplication";

    /**
     * Loads the class without initialising it, so checking presence runs no static code; a missing
     * class gives false instead of an exception.
     */
    static boolean inBuild(String className) {
        try {
            Class.forName(className, false, StartProgram.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void start() {
        // Every missing class is named in the message below, and the test then returns without
        // failing.
        if (!inBuild(APPLICATION) || !inBuild(LAUNCHER)) {
            System.out.println("START: cannot start yet: " + (inBuild(APPLICATION) ? "" : "ProviderApplication ")
                    + (inBuild(LAUNCHER) ? "" : "SplashActivity ") + "not in the build: they and the classes"
                    + " they reach (UserPreferences, ApiClient/ApiService2, BaseActivity, HomeActivity,"
                    + " OnboardActivity) are still listed in build/excluded-sources.txt");
            return;
        }
        // The nested class runs as a separate JUnit run with its own Robolectric runner; each of
        // its failure traces is printed before this test's assertion fails.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) System.out.println("START: stopped by " + failure.getTrace());
        org.junit.Assert.assertTrue("the start stopped", result.wasSuccessful());
    }

    /** The launch itself, under Robolectric with the manifest's application. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Object backend = startBackend();
            try {
                // Loading by name keeps this file compiling even when the launcher class is not in
                // the build.
                Activity activity = Robolectric.buildActivity(Class.forName(LAUNCHER).asSubclass(Activity.class)).setup().get();
                // The launcher hands on to the first screen; that one is followed once.
                while (activity.getClass().getName().equals(LAUNCHER)) {
                    Intent next = waitForStartedActivity(20_000);
                    if (next == null) break;
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
                // Drains pending main-looper work so that fragments added after setup are in place
                // before they are listed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("START: reached " + activity.getClass().getName() + " showing " + visibleFragments(activity));
                File png = new File("target/start-screen.png");
                screenshot(activity, png);
                System.out.println("START: screenshot " + png.getAbsolutePath());
            } finally {
                if (backend != null) backend.getClass().getMethod("stop").invoke(backend);
            }
        }
    }

    /** The backend stand-in of stubs/backend, pointed at by the app's setting provider.backend.url. */
    static Object startBackend() throws Exception {
        if (!inBuild("backend.BackendStandIn")) {
            System.out.println("START: no backend stand-in (stubs/backend) in the build; hosts stay as the code names them");
            return null;
        }
        // Calls the static start() (hence the null target), then reads baseUrl() from the returned
        // instance.
        Object backend = Class.forName("backend.BackendStandIn").getMethod("start").invoke(null);
        String url = (String) backend.getClass().getMethod("baseUrl").invoke(backend);
        System.setProperty("provider.backend.url", url);
        System.out.println("START: backend stand-in on " + url);
        return backend;
    }

    /**
     * Each round runs the queued main-looper tasks, then takes the next intent Robolectric
     * recorded as started, and returns null once timeoutMillis has passed. The 50 ms sleep between
     * rounds gives background threads time to post their results to the looper.
     */
    static Intent waitForStartedActivity(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The recorded intent is consumed, so a second call returns the one started after it,
            // or null.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    static String visibleFragments(Activity activity) {
        // Returns the same "no fragment" text for a plain Activity as for an activity with no
        // visible fragment.
        if (!(activity instanceof FragmentActivity)) return "no fragment";
        StringBuilder names = new StringBuilder();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only fragments that report isVisible are kept, joined with ", " in the fragment
            // manager's order; for example, two visible fragments A and B give "A, B".
            if (fragment.isVisible()) names.append(names.length() == 0 ? "" : ", ").append(fragment.getClass().getName());
        }
        return names.length() == 0 ? "no fragment" : names.toString();
    }

    static void screenshot(Activity activity, File png) throws Exception {
        screenshot(activity.getWindow().getDecorView(), png);
    }

    /** A picture of the window under root (a dialog's too). */
    static void screenshot(View root, File png) throws Exception {
        // A view that has not been laid out has zero width or height; 1080 by 1920 is used instead
        // so the bitmap can still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the whole view tree under root into the bitmap through a canvas backed by it.
        root.draw(new Canvas(bitmap));
        // Creates the parent directory, such as target/, if it is missing before the stream opens
        // the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
