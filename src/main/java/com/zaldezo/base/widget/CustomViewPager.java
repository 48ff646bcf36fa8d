/*
 * ViewPager whose swiping can be turned off and whose intercepted touch events are also passed to
 * an optional listener. With paging disabled, both touch methods return false, so the pager
 * neither intercepts nor consumes gestures. An IllegalArgumentException from the base intercept
 * logic is caught, printed and treated as not intercepting.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private View.OnTouchListener userTouchListener = null; // notified of every intercepted touch event
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with paging off the base handler is never called.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees every event that passes through intercept, even while paging is
        // disabled, and its return value is ignored.
        if (this.userTouchListener != null) userTouchListener.onTouch(this, ev);
        try {
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false; // just return false so the gestures don't happen
        }
    }

    public void setPagingEnabled(boolean value) {
        pagingEnabled = value;
    }

    public void setUserTouchListener(View.OnTouchListener listener) {
        this.userTouchListener = listener;
    }

}
