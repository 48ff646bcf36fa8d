/*
 * WebView whose scrolling can be frozen. With scrollEnabled false, overScrollBy, scrollTo and
 * computeScroll skip the WebView behaviour, so the content stays where it is. Multi-touch gestures
 * also stop ancestor views from intercepting.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView
        extends WebView
{
    private boolean scrollEnabled;

    public MyWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scrollEnabled = true;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // With two or more pointers down, parents are asked not to intercept, so a scrolling
        // container does not take over a pinch inside the page.
        if (event.getPointerCount() > 1) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        if (this.scrollEnabled) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // Skipping super leaves the scroll position unchanged for drags and over-scrolls.
        return false;
    }

    public void scrollTo(int x, int y)
    {
        if (this.scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * Skipping super means a running scroll animation is no longer advanced.
     */
    public void computeScroll() { if (scrollEnabled) {
            super.computeScroll();
        }
    }
}
