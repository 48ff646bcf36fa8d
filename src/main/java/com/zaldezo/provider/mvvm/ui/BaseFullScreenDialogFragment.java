/*
 * Base class for view-model dialog fragments shown as borderless full-screen windows that keep the
 * soft keyboard out of the way. onCreateDialog removes the title and the window background, and
 * onStart stretches the window to the screen and hides the keyboard. A tap on the root view hides
 * it again, and so does dismissal. findCachedView memoizes view lookups per id in viewCache, which
 * onDestroyView empties so that later lookups go to the new view hierarchy.
 */
package com.zaldezo.provider.mvvm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.mvvm.utils.KeyboardHelper;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;

public abstract class BaseFullScreenDialogFragment <T extends BaseViewModel> extends BaseViewModelDialogFragment<T> {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = (Activity) getActivity();
        KeyboardUtils.hideKeyboardFromFocus(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Window setup happens here because requestFeature must run before the dialog gets any
        // content, and the fragment's view is attached to the dialog only later.
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT for both width and height, so the window covers the whole screen
                // each time the dialog starts.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // onStart runs each time the dialog becomes visible, so the keyboard is hidden on every
        // return as well as on first show.
        KeyboardHelper.INSTANCE.hideKeyboardFromFocus((Activity) requireActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Tapping the root view hides the keyboard of the focused child
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // The clicked root is passed in, and findFocus gives its focused descendant or
                    // null. An exception from hiding the keyboard is swallowed rather than raised
                    // from the click.
                    KeyboardHelper.INSTANCE.hideKeyboard((Context) BaseFullScreenDialogFragment.this.requireActivity(), view != null ? view.findFocus() : null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A miss, including an id stored with a null result, calls findViewById on the current
        // root and caches the outcome. With no root view yet, null is returned and nothing is
        // stored.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
