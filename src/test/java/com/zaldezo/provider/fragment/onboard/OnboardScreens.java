/*
 * Static steps shared by the onboarding tests, all built around pause, which advances the
 * Robolectric main looper 600 ms and then idles the app. start resets the activity registry and
 * preferences, then optionally skips the first run. shown and tap pause before looking up a
 * fragment or clicking, while type only sets text. nextStarted, dialogWith and alert poll with
 * pauses for a started activity, a dialog or an alert, and throw AssertionError when the tries run
 * out.
 */
package com.zaldezo.provider.fragment.onboard;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

/** Shared steps of the onboarding tests: the start with no saved user, taps, typing, alerts. */
public final class OnboardScreens {
    /**
     * Private constructor: only the static members are used.
     */
    private OnboardScreens() {
    }

    /** The program's start with no saved user, past the first-run screen when {@code firstRunDone}. */
    public static OnboardActivity start(boolean firstRunDone) throws Exception {
        // The screens of an earlier test's app are gone with it.
        ActivityRegistry.getActivities().clear();
        // Preferences are re-initialised on the test application before anything reads INSTANCE.
        UserPreferences.init(RuntimeEnvironment.getApplication());
        // When false, the country and the first-run flag are left for the first-run screen to set.
        if (firstRunDone) {
            UserPreferences.INSTANCE.setIsFirstUsingApp();
            UserPreferences.INSTANCE.setCountryCode("US");
            UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
        }
        return (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** A user's pause: the app's delayed steps run and its rapid-click guard lets the next tap pass. */
    public static void pause() {
        // Each call is 600 ms of looper time, so nextStarted's 100 tries cover 60 seconds and
        // alert's 30 tries cover 18 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SignedInStart.idle();
    }

    public static <T extends Fragment> T shown(android.app.Activity activity, Class<T> type) {
        // The pause applies fragment transactions committed by the previous step before the
        // lookup. The failure message lists every fragment present.
        pause();
        T fragment = SignedInStart.visible((androidx.fragment.app.FragmentActivity) activity, type);
        assertNotNull(type.getSimpleName() + " is shown; shown: " + ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments(), fragment);
        return fragment;
    }

    public static void tap(Fragment fragment, int id) {
        // Pausing before the click lets the rapid-click guard reset. Idling afterwards runs what
        // the click posts straight away.
        pause();
        fragment.getView().findViewById(id).performClick();
        SignedInStart.idle();
    }

    /**
     * Sets the text without any pause or idle. The next tap's pause runs whatever the text change
     * posted.
     */
    public static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    /** The next activity the given one starts, waiting for the network answers that lead to it. */
    public static Intent nextStarted(android.app.Activity activity) {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            pause();
        }
        throw new AssertionError("no screen was started");
    }

    /** The showing dialog that holds the given view. */
    public static Dialog dialogWith(int viewId) {
        pause();
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back to the oldest, so the most recently shown match wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) return dialogs.get(i);
        }
        throw new AssertionError("no dialog shows view " + viewId);
    }

    /** The texts of the alert shown last, which is then closed with its button as the user does. */
    public static String alert() {
        // Each try pauses inside closeAlert, so an alert that appears late still gets up to 30
        // chances.
        for (int tries = 0; tries < 30; tries++) {
            String text = closeAlert();
            if (text != null) return text;
        }
        throw new AssertionError("no alert is shown");
    }

    private static String closeAlert() {
        pause();
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            StringBuilder text = new StringBuilder();
            // Closed dialogs stay in getShownDialogs but yield no text and are skipped. This lets
            // an alert closed earlier give way to the next one.
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text);
            if (text.toString().trim().isEmpty()) continue;
            // Closes the dialog in this order: the app's own OK button, then a visible positive
            // button, then the negative button, and otherwise dismiss.
            View ok = dialog.findViewById(R.id.dca_btn_ok);
            if (ok != null) {
                ok.performClick();
            } else if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                dialog.dismiss();
            }
            // Runs the close's follow-up work before handing the text back.
            SignedInStart.idle();
            return text.toString();
        }
        return null;
    }

    /**
     * Depth-first collection of text. Each visible TextView, buttons included, adds one line.
     * Groups are entered whatever their visibility, and other views add nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
