/*
 * Stand-in for daimajia's SwipeLayout (com.daimajia.swipe; no version served by the registry): a
 * FrameLayout whose last child (the surface) slides sideways over the first (the bottom view) when
 * dragged, stopping open at the bottom view's width or closing again; a tap on the closed or open
 * surface is reported to the OnItemClickListener.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public interface OnItemClickListener {
        void onItemClick(SwipeLayout layout, boolean isLeft);
    }

    private OnItemClickListener itemClickListener;
    private boolean rightSwipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int openWidth() {
        return getChildCount() < 2 ? 0 : Math.max(getChildAt(0).getWidth(), 1);
    }

    public Status getOpenStatus() {
        View surface = surface();
        float offset = surface == null ? 0 : Math.abs(surface.getTranslationX());
        if (offset == 0) {
            return Status.Close;
        }
        return offset >= openWidth() ? Status.Open : Status.Middle;
    }

    public void open() {
        if (surface() != null && rightSwipeEnabled) {
            // The surface jumps straight to its open offset here, and close() jumps it straight
            // back, with no animation, unlike the library, whose open() and close() slide the
            // surface smoothly by default.
            surface().setTranslationX(-openWidth());
        }
    }

    public void close() {
        if (surface() != null) {
            surface().setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = surface() == null ? 0 : surface().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = canDrag(ev);
                return dragging;
            default:
                return false;
        }
    }

    private boolean canDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return swipeEnabled && openWidth() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && (dx < 0 ? rightSwipeEnabled : (leftSwipeEnabled || startOffset < 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = surface.getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canDrag(ev);
                }
                if (dragging) {
                    surface.setTranslationX(Math.max(-openWidth(), Math.min(0, startOffset + ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (-surface.getTranslationX() > openWidth() / 2f) {
                        surface.setTranslationX(-openWidth());
                    } else {
                        surface.setTranslationX(0);
                    }
                } else {
                    Status status = getOpenStatus();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(this, ev.getX() < getWidth() / 2f);
                    }
                    if (status == Status.Open) {
                        close();
                    }
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
