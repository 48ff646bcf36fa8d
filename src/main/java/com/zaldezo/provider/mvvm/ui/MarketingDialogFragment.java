/*
 * Dialog fragment base whose show adds it through a fragment transaction. An IllegalStateException
 * from that transaction is logged instead of thrown. Dismissal hides the keyboard for the current
 * focus, and found views are cached by id until the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldezo.base.util.KeyboardUtils;

import debug.log.DebugLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public class MarketingDialogFragment extends DialogFragment {
    private HashMap viewCache;

    @Override
    public void show(@NotNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commit() throws IllegalStateException when the manager has already saved its state.
            // That case is logged, and the dialog is not added.
            transaction.commit();
        } catch (IllegalStateException e) {
            DebugLog.log("MarketingDialogFragment: ERROR - show: Exception: " + e.getMessage());
        }

    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyboardUtils.hideKeyboardFromFocus(this.getActivity());
    }

    @Nullable
    public View findCachedView(int viewId) {
        // A miss searches getView() and stores the result. A stored null is looked up again on the
        // next call, and null is returned before the view exists.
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
        // Emptied so that views from the destroyed hierarchy are not returned later.
        this.clearViewCache();
    }
}
