/*
 * Base fragment with static helpers to detach a view from its parent or swap it in place,
 * inflation that gives null instead of throwing, and a count of view creations. onViewCreated
 * counts each creation and sets firstCreated the first time a view is made without saved state.
 */
package com.zaldezo.provider.fragment.base.host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.mvvm.base.BaseFragment;

/**
 * A Fragment which exposes some convenience methods for view swapping
 * and view replacement.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ViewFragment extends BaseFragment {
    /*Counts how many times the view has been created*/
    private int viewCreatedCount;
    // Becomes true on the first onViewCreated with no saved state and is never reset.
    private boolean firstCreated;

    public static ViewGroup getParentGroup(View view) {
        return (ViewGroup) view.getParent();
    }

    public static void removeFromParent(View view) {
        ViewGroup parent = getParentGroup(view);
        if (parent != null) {
            parent.removeView(view);
        }
    }

    // Takes oldView's index before removing it, so newView fills the same slot, e.g. old at index
    // 2 means new at index 2. newView is detached from any parent first, because addView rejects a
    // view that already has one. Nothing happens if oldView has no parent.
    public static void replaceView(View oldView, View newView, ViewGroup.LayoutParams params) {
        ViewGroup parent = getParentGroup(oldView);
        if (parent == null) return;
        int index = parent.indexOfChild(oldView);
        removeFromParent(oldView);
        removeFromParent(newView);
        if (params != null) {
            parent.addView(newView, index, params);
        } else {
            parent.addView(newView, index);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreatedCount += 1;
        if (savedInstanceState == null && !firstCreated) {
            firstCreated = true;
        }
    }

    // falseView's id is returned only when condition is true and falseView is not null; every
    // other case returns trueView's id.
    public int selectViewId(boolean condition, View trueView, View falseView) {
        return condition ? falseView != null ? falseView.getId() : trueView.getId() : trueView.getId();
    }

    public final View inflateView(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        return inflateViewSafely(inflater, parent, layoutRes, false);
    }

    // Returns null if inflation throws, so callers must handle null. inflateView always passes
    // attach as false.
    public final View inflateViewSafely(LayoutInflater inflater, ViewGroup parent,
                                        int layoutRes, boolean attach) {
        View view = null;
        try {
            view = inflater.inflate(layoutRes, parent, attach);
        } catch (Throwable all) {
            all.printStackTrace();
        }
        return view;
    }
}
