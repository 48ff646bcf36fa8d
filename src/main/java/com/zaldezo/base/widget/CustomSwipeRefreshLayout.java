/*
 * SwipeRefreshLayout whose "can the child scroll up" check can come from a callback. When a
 * callback is set it alone decides, and setting null restores the base check. A callback that
 * returns false lets a pull-down start a refresh.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface CanChildScrollUpCallback
    {
        boolean canChildScrollUp();
    }

    private CanChildScrollUpCallback canChildScrollUpCallback;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback)
    {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }

    @Override
    public boolean canChildScrollUp()
    {
        if (canChildScrollUpCallback != null)
        {
            return canChildScrollUpCallback.canChildScrollUp();
        }

        return super.canChildScrollUp();
    }
}
