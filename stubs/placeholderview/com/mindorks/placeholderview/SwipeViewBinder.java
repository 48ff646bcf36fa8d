/*
 * Stand-in for PlaceHolderView's SwipeViewBinder (com.mindorks.placeholderview, not served). Base of
 * the X$SwipeViewBinder classes: a ViewBinder for one card of a SwipePlaceHolderView. A card dragged
 * past the threshold to the right is swiped in, to the left swiped out; a shorter drag is cancelled.
 */
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        O extends SwipePlaceHolderView.SwipeOption, D extends SwipeDecor> extends ViewBinder<T, F> {

    F frame;
    SwipePlaceHolderView parent;

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    void attach(F frame, int position, SwipePlaceHolderView parent) {
        this.frame = frame;
        this.parent = parent;
        frame.binder = this;
        bindView(frame, position);
        bindSwipeView(frame);
    }

    void onHead() {
        if (getResolver() != null) {
            bindSwipeHead(getResolver());
        }
    }

    void onDrag(float xStart, float yStart, float dx, float dy) {
        frame.setTranslationX(dx);
        frame.setTranslationY(dy);
    }

    void onRelease(float dx, float dy) {
        if (Math.abs(dx) > frame.getWidth() * parent.decor.swipeDistanceRatio) {
            onSwiped(dx > 0, SwipeDirection.of(dx, 0));
            parent.removeHead();
        } else {
            frame.setTranslationX(0);
            frame.setTranslationY(0);
            bindSwipeCancelState();
        }
    }

    void onSwiped(boolean in, SwipeDirection direction) {
        T resolver = getResolver();
        if (in) {
            if (resolver != null) {
                bindSwipeIn(resolver);
            }
            bindSwipeInState();
        } else {
            if (resolver != null) {
                bindSwipeOut(resolver);
            }
            bindSwipeOutState();
        }
    }

    protected abstract void bindSwipeView(F swipeView);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeHead(T resolver);
}
