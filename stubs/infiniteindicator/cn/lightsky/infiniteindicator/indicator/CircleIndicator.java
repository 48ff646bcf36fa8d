/*
 * Stand-in for InfiniteIndicator's dot indicator (see InfiniteIndicatorLayout): one dot per slide,
 * the current one filled; page changes of the pager are passed on to its listener.
 */
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 4f;
    private int pageColor = Color.WHITE;
    private int fillColor = Color.WHITE;
    private ViewPager pager;
    private List<?> slides;
    private ViewPager.OnPageChangeListener listener;

    public CircleIndicator(Context context) {
        super(context);
    }

    public void setViewPager(ViewPager pager, List<?> slides) {
        this.pager = pager;
        this.slides = slides;
        pager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    /** Colour of the dots of the other slides. */
    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        invalidate();
    }

    /** Colour of the current slide's dot. */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = slides == null ? 0 : slides.size();
        // The measure specs are ignored, unlike the library's indicator: the size is always four
        // radii wide per dot and four radii high, so 3 slides at radius 4 give 48 by 16 pixels.
        setMeasuredDimension((int) (count * radius * 4), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = slides == null ? 0 : slides.size();
        int current = count == 0 ? 0 : pager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? fillColor : pageColor);
            canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
