/*
 * Slides the toolbar, a subtitle view and a header view out of sight as this scroll view is
 * dragged up, and back in when dragged down. It can also grow or shrink a separate expandable view
 * with a height animation. Scroll callbacks are hooked up by initToolbarListener only after the
 * toolbar's first layout pass, so setToolbar has to be called before it. When expandable is false,
 * lifting the finger animates at once. When it is true, onUpOrCancelMotionEvent only records the
 * expanded flag, and onTouchEvent applies it on ACTION_UP and also resizes expandableView.
 */
package com.zaldezo.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.zaldezo.base.util.ViewUtils;

public class CustomScrollViewHeader extends ObservableScrollView implements ObservableScrollViewCallbacks {

    private boolean expandable;
    private View expandableView;
    private View headerView;
    private Toolbar toolbar;
    private View subtitleView;
    private boolean expanded = true;
    private int scrollY;

    public CustomScrollViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewHeader setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public void initToolbarListener() {
        // Without a toolbar no listener is added and the scroll callbacks stay unregistered.
        if (toolbar != null) {
            ViewTreeObserver viewTreeObserver
                    = toolbar.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Registering at layout time means callbacks only start once the toolbar has
                    // bounds, which the hide animation reads through getBottom().
                    setScrollViewCallbacks(CustomScrollViewHeader.this);
                    // Removed straight away so registration happens on the first layout pass only.
                    ViewUtils.removeOnGlobalLayoutListener(toolbar, this);
                }
            });
        }
    }

    public void handleMotionEvent(MotionEvent ev) {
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
                // Hides on an upward drag only when both the old and new offsets are non-zero, so
                // leaving the top (0 to 12) keeps the header while 12 to 30 hides it. There is no
                // height threshold or shown flag here, so each qualifying event starts the
                // animation again.
                if (this.scrollY != 0 && scrollY != 0) {
                    animateHeader(false);
                    Log.d("scrollUp", "hide");
                }
            } else {
                animateHeader(true);
                Log.d("scrollDown", "show");
            }
        }

        this.scrollY = scrollY;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (null == toolbar || null == scrollState) {
            return;
        }
        // Only the flag changes here; the views move when onTouchEvent sees ACTION_UP.
        if (expandable) {
            Log.d("scrollDown", scrollState.toString());
            if (scrollState == ScrollState.UP) {

                expanded = false;

            } else if (scrollState == ScrollState.DOWN) {

                expanded = true;

            }

        } else {
            Log.d("scrollDown", scrollState.toString());
            if (scrollState == ScrollState.UP) {

                // At offset 0 an upward lift leaves the header in place.
                if (scrollY != 0) {
                    setExpanded(false);
                }
            } else if (scrollState == ScrollState.DOWN) {
                setExpanded(true);
            }
        }
    }

    /**
     * Records the state and animates straight away, even when the state already matches.
     */
    protected void setExpanded(boolean expanded) {
        this.expanded = expanded;
        animateHeader(expanded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (expandable) {
                // Re-applies the last recorded state, then expands or collapses expandableView to
                // match; all of this is skipped when expandable is false.
                setExpanded(expanded);
                if (expanded) {
                    if (null != expandableView) {
                        expandView(expandableView);
                        Log.e("HUNGTM", "-------------------EXPAND------------------");
                    }
                } else {
                    if (null != expandableView) {
                        collapseView(expandableView);
                        Log.e("HUNGTM", "-------------------COLLAPSE------------------");
                    }
                }
            }
        }
        // Handed on to the superclass so that scrolling and the library's own tracking still
        // happen.
        return super.onTouchEvent(ev);
    }

    /**
     * Animate the toolbar and header views between their visible/hidden states.
     */
    public void animateHeader(boolean visible) {
        if (visible) {
            if (null != toolbar) {
                Log.e("TOOLBAR", "-------------------SHOW------------------");
                ViewCompat.animate(toolbar)
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            if (null != subtitleView) {
                ViewCompat.animate(subtitleView)
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            // The header is restored only when an expandable view is also set, while the hide
            // branch needs only headerView.
            if (null != headerView && null != expandableView) {
                ViewCompat.animate(headerView)
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

        } else {
            if (null != toolbar) {
                Log.e("TOOLBAR", "-------------------HIDE------------------");
                ViewCompat.animate(toolbar)
                        .translationY((float) -toolbar.getBottom())
                        .alpha(0f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            // The offset is read from headerView, so a subtitleView requires headerView as well;
            // subtitle and header slide without fading.
            if (null != subtitleView) {
                ViewCompat.animate(subtitleView)
                        .translationY((float) -headerView.getBottom())
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            if (null != headerView) {
                ViewCompat.animate(headerView)
                        .translationY((float) -headerView.getBottom())
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    public static void expandView(final View v) {
        // Measures at the parent's exact width with unbounded height to find the natural height;
        // the parent must be a View.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts from a 1px height before becoming visible, so growth begins from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height switches to WRAP_CONTENT so later content changes
                // still resize the view; earlier frames scale it, e.g. 0.5 of 200 gives 100.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // With the duration above, a 300px view at density 2.0 animates in 150 ms.
        v.startAnimation(animation);
    }

    public static void collapseView(final View v) {

        // Uses the current measured height, so the view should already have been measured and laid
        // out.
        final int targetHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets GONE instead of writing height 0, leaving the previous
                // frame's height in the layout params; expandView re-measures before growing
                // again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Shrinks linearly: at 0.25 of 200 the height is 200 - 50 = 150.
                    v.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

}
