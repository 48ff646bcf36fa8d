package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that takes no gestures from its children unless paging is turned on. It passes its own
 * touch events on with coordinates halved.
 */
public class InfiniteMonthViewPager extends ViewPager {

    /**
     * Starts false, so onInterceptTouchEvent returns false and children get every gesture. Only
     * interception depends on this flag.
     */
    private boolean pagingEnabled = false;

    public InfiniteMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copies the event with x and y halved, so a touch at (400, 200) reaches ViewPager as
        // (200, 100). The copy is recycled after use.
        MotionEvent scaledEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                event.getX() / 2, event.getY() / 2, event.getMetaState());
        boolean handled = super.onTouchEvent(scaledEvent);
        scaledEvent.recycle();
        return handled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
