/*
 * Slides a toolbar out of view and fades it while this scroll view is dragged up, and brings it
 * back when dragged down. onScrollChanged reacts during the drag by comparing the new offset with
 * the stored scrollY. onUpOrCancelMotionEvent decides again from the scroll direction reported
 * when the finger lifts. Both route through setToolbarShown, and its toolbarShown flag stops
 * duplicate events from restarting an animation already under way. Without a toolbar both
 * callbacks return at once.
 */
package com.zaldezo.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.zaldezo.base.util.ViewUtils;

public class CustomScrollView extends ObservableScrollView implements ObservableScrollViewCallbacks {

    private Toolbar toolbar;
    /**
     * Must match the toolbar's starting state; with false here, the first request to hide would be
     * ignored.
     */
    private boolean toolbarShown = true;
    private int scrollY;

    public CustomScrollView(Context context, AttributeSet attrs) {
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
            if (this.scrollY < scrollY) {

                // Hides only beyond one toolbar height: with a 56px toolbar, 30 to 70 hides while
                // 20 to 50 keeps it. Scrolling back, or an unchanged offset, takes the else branch
                // and shows it.
                if (scrollY > ViewUtils.getToolbarHeight(getContext())) {
                    setToolbarShown(false);
                    Log.d("scrollUp", "hide");
                }
            } else {

                setToolbarShown(true);
                Log.d("scrollDown", "show");
            }
        }
        // Updated on every call, dragging or not, so later comparisons start from the current
        // position.
        this.scrollY = scrollY;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (null == toolbar || null == scrollState) {
            return;
        }

        Log.d("scrollDown", scrollState.toString());
        // UP hides only past the toolbar height; other states besides DOWN change nothing.
        if (scrollState == ScrollState.UP && this.scrollY > ViewUtils.getToolbarHeight(getContext())) {
            setToolbarShown(false);
        } else if (scrollState == ScrollState.DOWN) {
            setToolbarShown(true);
        }
    }

    /**
     * Set the visibility of the toolbar, animating it only when the state changes.
     */
    public void setToolbarShown(final boolean visible) {

        // Returns early when the state already matches, so no animation is restarted.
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
            ViewCompat.animate(toolbar)
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            // getBottom() is relative to the parent, so translating by its negative lifts the
            // toolbar fully above the parent's top.
            ViewCompat.animate(toolbar)
                    .translationY((float) -toolbar.getBottom())
                    .alpha(0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

        }
    }
}
