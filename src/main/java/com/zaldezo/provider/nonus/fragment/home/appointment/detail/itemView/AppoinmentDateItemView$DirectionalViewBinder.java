/*
 * Connects an AppoinmentDateItemView to the appoinment_date_item layout for a directional swipe
 * stack. bindViews finds the tvDate TextView in the inflated frame and stores it on the item,
 * bindViewPosition records the item's index, and resolveView lets the item write its date into
 * that view. The item object is the only shared state: its tvDate and position fields are filled
 * here, and unbind clears tvDate again. Every click, swipe, touch and direction hook is left
 * empty, so swiping has no item-specific effect.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class AppoinmentDateItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<AppoinmentDateItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public AppoinmentDateItemView$DirectionalViewBinder(AppoinmentDateItemView resolver) {
        super(resolver, R.layout.appoinment_date_item, false);
    }

    protected void resolveView(AppoinmentDateItemView resolver) {
        // onResolved writes through tvDate, so bindViews (or setTvDate) must already have stored
        // the view on this item; otherwise the call fails with a NullPointerException.
        resolver.onResolved();
    }

    protected void recycleView() {
        AppoinmentDateItemView resolver = this.getResolver();
    }

    protected void unbind() {
        AppoinmentDateItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Clearing runs only when a resolver is still attached and the binder reports itself
        // nullable. In any other case the item keeps its view reference and stays attached.
        // Because the resolver is set to null here, a second call does nothing.
        if (resolver != null && nullable) {
            // Drops the item's reference to the inflated TextView, so a detached item no longer
            // holds the view.
            resolver.tvDate = null;
            this.setResolver((AppoinmentDateItemView)null);
            this.setAnimationResolver(null);
        }

    }

    protected void bindViewPosition(AppoinmentDateItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(AppoinmentDateItemView resolver, SwipePlaceHolderView.FrameView v) {
        // The cast assumes the layout's tvDate id is a TextView, and a view of another type throws
        // ClassCastException. A missing id leaves tvDate null, which later breaks onResolved.
        resolver.tvDate = (android.widget.TextView)v.findViewById(R.id.tvDate);
    }

    protected void bindClick(AppoinmentDateItemView resolver, SwipePlaceHolderView.FrameView v) {
    }

    protected void bindLongClick(AppoinmentDateItemView resolver, SwipePlaceHolderView.FrameView v) {
    }

    protected void bindSwipeHead(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipeIn(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipeOut(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipingDirection(SwipeDirection dir) {
    }

    protected void bindSwipeCancelState() {
    }

    protected void bindSwipeInState() {
    }

    protected void bindSwipeOutState() {
    }

    protected void bindSwipeInDirectional(SwipeDirection dir) {
    }

    protected void bindSwipeOutDirectional(SwipeDirection dir) {
    }

    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    protected void bindSwipeView(SwipePlaceHolderView.FrameView v) {
    }
}
