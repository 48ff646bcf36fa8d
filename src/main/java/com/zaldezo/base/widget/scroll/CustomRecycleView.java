/*
 * Shows or hides a toolbar as the user drags this list, sliding it up past its own bottom edge
 * while fading it out, or moving it back. onScrollChanged compares each new offset with the last
 * stored scrollY to react during a drag. onUpOrCancelMotionEvent settles the state from the
 * direction the library reports when the finger lifts. Both go through setToolbarVisible, whose
 * toolbarShown flag keeps repeated events from restarting the same animation. Nothing happens
 * while no toolbar is held.
 */
package com.zaldezo.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zaldezo.base.util.ViewUtils;

public class CustomRecycleView extends ObservableRecyclerView implements ObservableScrollViewCallbacks {

    private Toolbar toolbar;
    /**
     * Starts true to match a toolbar laid out visible; setToolbarVisible compares against it, so a
     * false start would swallow the first hide.
     */
    private boolean toolbarShown = true;
    private int scrollY;

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        if (null == toolbar) {
            return;
        }

        if (dragging) {
            // Content moved up: it hides only past one toolbar height, e.g. with a 56px toolbar a
            // move from 40 to 80 hides but 10 to 50 does not. An equal or smaller offset falls to
            // the else branch and shows it.
            if (this.scrollY < scrollY) {
                if (scrollY > ViewUtils.getToolbarHeight(getContext())) {
                    setToolbarVisible(false);
                    Log.d("scrollUp", "hide");
                }
            } else {
                setToolbarVisible(true);
                Log.d("scrollDown", "show");
            }
        }
        // Stored even when not dragging, so the next comparison and the lift check use the latest
        // offset.
        this.scrollY = scrollY;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (null == toolbar || null == scrollState) {
            return;
        }

        Log.d("scrollDown", scrollState.toString());
        // STOP and any other state leave the toolbar as it is.
        if (scrollState == ScrollState.UP && this.scrollY > ViewUtils.getToolbarHeight(getContext())) {
            setToolbarVisible(false);
        } else if (scrollState == ScrollState.DOWN) {
            setToolbarVisible(true);
        }

    }

    /**
     * Set the visibility of the toolbar, animating it only when the state changes.
     */
    public void setToolbarVisible(final boolean visible) {

        if (visible == toolbarShown)
            return;
        else
            toolbarShown = visible;

        animateToolbar(visible);

    }

    /**
     * Animate the toolbar between its visible/hidden states.
     */
    protected void animateToolbar(boolean visible) {
        if (visible) {
            // Translation 0 returns the toolbar to its laid-out position.
            ViewCompat.animate(toolbar)
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            // Moving up by getBottom() puts the toolbar's bottom edge at its parent's top, e.g. a
            // bottom of 56 gives -56.
            ViewCompat.animate(toolbar)
                    .translationY((float) -toolbar.getBottom())
                    .alpha(0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }
}
