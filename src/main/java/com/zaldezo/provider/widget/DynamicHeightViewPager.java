/*
 * ViewPager that sizes its height to one chosen page. setCurrentView stores that page and requests
 * a layout, and onMeasure then fits the pager to the page's natural height.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class DynamicHeightViewPager extends ViewPager {

    private View currentView;

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View currentView = this.currentView;
        if (currentView != null) {
            // The page is measured with unlimited height to get its natural height. The pager is
            // then measured again with exactly that height, so a page that wants 480 px makes the
            // pager 480 px tall.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, currentView.getMeasuredHeight()), MeasureSpec.EXACTLY));
        }
    }

    public final void setCurrentView(View currentView) {
        this.currentView = currentView;
        // Triggers a new measure pass so the new page's height takes effect.
        requestLayout();
    }
}
