/*
 * Stand-in for SwipePlaceHolderView (com.mindorks.placeholderview, not served): a stack of cards,
 * one per added item, each inflated and bound by the item's X$SwipeViewBinder (looked up by binary
 * name). The top card follows the finger and is swiped away past the threshold; the next card then
 * becomes the head.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    final List<SwipeViewBinder<Object, FrameView, ?, ?>> binders = new ArrayList<>();
    final SwipeDecor decor = new SwipeDecor();

    public SwipePlaceHolderView(Context context) {
        super(context);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    String binderSuffix() {
        return "$SwipeViewBinder";
    }

    /** Adds a card under the ones already stacked. */
    public SwipePlaceHolderView addView(Object resolver) {
        SwipeViewBinder<Object, FrameView, ?, ?> binder = PlaceHolderView.binderFor(resolver, binderSuffix());
        FrameView frame = new FrameView(getContext());
        LayoutInflater.from(getContext()).inflate(binder.getLayoutId(), frame, true);
        binder.attach(frame, binders.size(), this);
        binders.add(binder);
        addView(frame, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (binders.size() == 1) {
            binder.onHead();
        }
        return this;
    }

    void removeHead() {
        SwipeViewBinder<Object, FrameView, ?, ?> head = binders.remove(0);
        removeView(head.frame);
        head.unbind();
        if (!binders.isEmpty()) {
            binders.get(0).onHead();
        }
    }

    /** The frame each card's layout is inflated into; only the head card can be dragged. */
    public static class FrameView extends FrameLayout {

        SwipeViewBinder<?, ?, ?, ?> binder;
        private final int touchSlop;
        private float downX;
        private float downY;

        public FrameView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean isHead() {
            return binder != null && binder.parent != null && !binder.parent.binders.isEmpty()
                    && binder.parent.binders.get(0) == binder;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                return false;
            }
            return event.getActionMasked() == MotionEvent.ACTION_MOVE && isHead()
                    && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isHead()) {
                return false;
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    binder.onDrag(downX, downY, dx, dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    binder.onRelease(dx, dy);
                    return true;
                default:
                    return true;
            }
        }
    }

    /** Options of a swipe stack; named by the tree only as a binder type argument. */
    public static class SwipeOption {
    }
}
