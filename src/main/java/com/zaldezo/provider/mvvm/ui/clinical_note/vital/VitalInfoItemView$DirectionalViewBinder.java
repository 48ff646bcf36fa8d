/*
 * Connects a VitalInfoItemView to a directional swipe card built from the itemview_vital_info
 * layout. bindViews stores the card's title and value TextViews in the item, and resolveView then
 * has the item fill them. Every swipe, touch, click, position and direction hook is empty, so
 * swiping does not change the item. unbind drops the item's views and the resolver only when the
 * binder reports itself nullable.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class VitalInfoItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<VitalInfoItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    @Override
    protected void bindSwipeTouch(float currentXPosition, float currentYPosition, float lastTouchXPosition, float lastTouchYPosition) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindSwipeOut(VitalInfoItemView resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeIn(VitalInfoItemView resolver) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeHead(VitalInfoItemView resolver) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindLongClick(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
    }

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    @Override
    protected void unbind() {
        // When isNullable is false, the item and its view fields stay as they are.
        VitalInfoItemView resolver = getResolver();
        boolean nullable = this.isNullable();
        if (resolver != null && nullable) {
            resolver.ivvi_tv_title = null;
            resolver.ivvi_tv_value = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }

    }

    @Override
    protected void recycleView() {
        VitalInfoItemView resolver = getResolver();
    }

    /**
     * Must come after bindViews, because onResolved throws while either TextView field is still
     * null.
     */
    @Override
    protected void resolveView(VitalInfoItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$DirectionalViewBinder(VitalInfoItemView resolver) {
        // The layout id is fixed, so every card made by this binder has the same title and value
        // views.
        super(resolver, R.layout.itemview_vital_info, false);
    }
}
