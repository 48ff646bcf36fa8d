/*
 * Binds an AppoinmentDateItemView to the appoinment_date_item layout as a card in a swipe stack
 * without direction tracking. bindViews finds tvDate in the frame, bindViewPosition stores the
 * index, and resolveView shows the date. The item's tvDate and position are the shared state.
 * unbind clears tvDate and detaches the item, but only when the binder is nullable. All
 * swipe-state, click and view hooks are empty.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class AppoinmentDateItemView$SwipeViewBinder extends SwipeViewBinder<AppoinmentDateItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public AppoinmentDateItemView$SwipeViewBinder(AppoinmentDateItemView resolver) {
        super(resolver, R.layout.appoinment_date_item, false);
    }

    protected void resolveView(AppoinmentDateItemView resolver) {
        // Must follow bindViews, because onResolved writes through tvDate and throws if it is
        // still null.
        resolver.onResolved();
    }

    protected void recycleView() {
        AppoinmentDateItemView resolver = this.getResolver();
    }

    protected void unbind() {
        AppoinmentDateItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Both conditions must hold. Otherwise the item keeps its view and the binder keeps its
        // resolver and animation resolver.
        if (resolver != null && nullable) {
            resolver.tvDate = null;
            this.setResolver((AppoinmentDateItemView)null);
            this.setAnimationResolver(null);
        }

    }

    protected void bindViewPosition(AppoinmentDateItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(AppoinmentDateItemView resolver, SwipePlaceHolderView.FrameView v) {
        // A missing tvDate id leaves the field null, and a view of another type throws
        // ClassCastException.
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

    protected void bindSwipeCancelState() {
    }

    protected void bindSwipeInState() {
    }

    protected void bindSwipeOutState() {
    }

    protected void bindSwipeView(SwipePlaceHolderView.FrameView v) {
    }
}
