/*
 * Registers itself on the layout's view tree in the constructor and, on each global layout,
 * estimates whether the soft keyboard is showing. It calls the listener only when that estimate
 * flips, keeping the last state in open.
 */
package com.zaldezo.base.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a layout for the soft keyboard: onLayoutStable when it has opened, onScrollFinished when
 * it has closed again.
 */
public class KeyboardScrollHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardStateListener {
        void onScrollFinished();

        void onLayoutStable();
    }

    private final ViewGroup layout;
    private final InputMethodManager imm;
    private KeyboardStateListener listener;
    /**
     * Starts false, so a first layout that already finds the keyboard open reports onLayoutStable.
     */
    private boolean open;

    public KeyboardScrollHelper(ViewGroup layout, InputMethodManager imm) {
        this.layout = layout;
        this.imm = imm;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        int height = layout.getRootView().getHeight();
        // Counts as open when more than 15% of the root height lies below the visible frame and
        // the input method is active. On a 2000 px root, the visible bottom must be above 1700 px.
        boolean nowOpen = height - visible.bottom > height * 0.15 && imm != null && imm.isActive();
        // open still tracks the state while no listener is set, so a listener set later hears only
        // later changes.
        if (nowOpen != open && listener != null) {
            if (nowOpen) {
                listener.onLayoutStable();
            } else {
                listener.onScrollFinished();
            }
        }
        open = nowOpen;
    }
}
