/*
 * Dialog fragment base that makes its dialog fill the screen and keeps the soft keyboard hidden.
 * onCreateDialog prepares the window with no title feature, a background resource and hidden soft
 * input. onStart stretches the window to full width and height and hides the keyboard. A click on
 * the root view hides the keyboard for the focused view, and dismissal hides it again. Found views
 * are cached by id until the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.mvvm.utils.KeyboardHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public class FullScreenDialogFragment extends DialogFragment {
    private HashMap viewCache;

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyboardUtils.hideKeyboardFromFocus(this.getActivity());
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window featureWindow = dialog.getWindow();
        if (featureWindow != null) {
            // Features must be requested before content is set. The dialog is returned before
            // DialogFragment adds the view to it, so this is early enough.
            featureWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
        }

        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // Keeps the keyboard from opening on its own when the dialog appears.
            window2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Applied after super.onStart(), which shows the dialog, so the full-screen size
                // is set on the window that is already shown.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        keyboardHelper.hideKeyboardFromFocus(activity);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root hides the keyboard for whichever descendant holds focus. findFocus()
        // gives null when none does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    KeyboardHelper keyboardHelper = KeyboardHelper.INSTANCE;
                    // requireActivity() throws once the fragment is detached, and that throw lands
                    // in the catch below.
                    FragmentActivity activity = FullScreenDialogFragment.this.requireActivity();
                    View focusedView = v != null ? v.findFocus() : null;
                    keyboardHelper.hideKeyboard(activity, focusedView);
                } catch (Exception e) {
                    // Failures while hiding the keyboard are ignored.
                }

            }
        });
    }

    public final void show(@NotNull FragmentManager manager) {
        try {
            // The class's simple name is the tag. Any exception from show is printed and
            // swallowed, so the caller is not told of a failure.
            this.show(manager, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    public View findCachedView(int viewId) {
        // A miss searches getView() and stores the result. A stored null counts as a miss again,
        // and null is returned before the view exists.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so that views from the destroyed hierarchy are not handed out after the view is
        // recreated.
        this.clearViewCache();
    }
}
