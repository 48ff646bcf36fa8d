/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, detect it by
 * comparing the visible frame with the screen height, and set a window's soft input mode. Two
 * methods install listeners on a view, so that a touch or a focus gain hides the keyboard.
 */
package com.zaldezo.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboardFromFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view's token is used, which still names the
            // activity's window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, since showSoftInput expects the view to have input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardDelayed(final View view, long delayMillis) {
        if (view != null) {
            // The call goes through the view's message queue and runs after delayMillis on its
            // thread.
            view.postDelayed(() -> showKeyboard(view), delayMillis);
        }
    }

    /** True when the visible part of the window is clearly shorter than the screen. */
    public static boolean isKeyboardOpen(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // Uses the same 15% rule as KeyboardScrollHelper but without asking the input method, so
        // any bottom inset that large counts as open. On a 1920 px screen, a visible bottom above
        // 1632 px does.
        return screenHeight - visible.bottom > screenHeight * 0.15;
    }

    public static void setFragmentSoftInputMode(Fragment fragment, int mode) {
        if (fragment.getActivity() != null) {
            // A fragment that is not attached has no activity, and the call is skipped.
            fragment.getActivity().getWindow().setSoftInputMode(mode);
        }
    }

    /** Puts back the soft input mode the manifest gives the fragment's activity. */
    public static void restoreManifestSoftInputMode(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Reads the softInputMode this activity component declares in the manifest, undoing a
            // change made by setFragmentSoftInputMode.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            activity.getWindow().setSoftInputMode(info.softInputMode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A touch on view hides the keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchToHideKeyboard(final Activity activity, View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboardFromFocus(activity);
            }
            // Returning false leaves the touch to the view's normal handling, so clicks and
            // scrolling still work.
            return false;
        });
    }

    /** Focus landing on view hides the keyboard. */
    public static void setFocusChangeToHideKeyboard(final Activity activity, View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            // Only gaining focus hides the keyboard; losing focus does nothing.
            if (hasFocus) {
                hideKeyboardFromFocus(activity);
            }
        });
    }
}
