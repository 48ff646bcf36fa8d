/*
 * Stand-in for PlaceHolderView's SwipeDirectionalViewBinder (com.mindorks.placeholderview, not
 * served). Base of the X$DirectionalViewBinder classes: a SwipeViewBinder that also reports the
 * touch, the direction while dragging and the direction of the finished swipe (right and down swipe
 * in, left and up swipe out).
 */
package com.mindorks.placeholderview;

public abstract class SwipeDirectionalViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        O extends SwipeDirectionalView.SwipeDirectionalOption, D extends SwipeDecor> extends SwipeViewBinder<T, F, O, D> {

    public SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    @Override
    void onDrag(float xStart, float yStart, float dx, float dy) {
        super.onDrag(xStart, yStart, dx, dy);
        bindSwipeTouch(xStart, yStart, dx, dy);
        bindSwipingDirection(SwipeDirection.of(dx, dy));
    }

    @Override
    void onRelease(float dx, float dy) {
        float threshold = Math.max(frame.getWidth(), frame.getHeight()) * parent.decor.swipeDistanceRatio;
        if (Math.max(Math.abs(dx), Math.abs(dy)) > threshold) {
            SwipeDirection direction = SwipeDirection.of(dx, dy);
            onSwiped(direction == SwipeDirection.RIGHT || direction == SwipeDirection.BOTTOM, direction);
            parent.removeHead();
        } else {
            super.onRelease(0, 0);
        }
    }

    @Override
    void onSwiped(boolean in, SwipeDirection direction) {
        super.onSwiped(in, direction);
        if (in) {
            bindSwipeInDirectional(direction);
        } else {
            bindSwipeOutDirectional(direction);
        }
    }

    protected abstract void bindSwipeInDirectional(SwipeDirection direction);

    protected abstract void bindSwipeOutDirectional(SwipeDirection direction);

    protected abstract void bindSwipingDirection(SwipeDirection direction);

    protected abstract void bindSwipeTouch(float xStart, float yStart, float dx, float dy);
}
