package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds the date row with every swipe, click and long-click hook left empty, so none of those
 * events runs item code.
 */
public class AppoinmentDateItemView$DirectionalViewBinder extends j<AppoinmentDateItemView, l.a_2, i.a_2, g> {
    public AppoinmentDateItemView$DirectionalViewBinder(AppoinmentDateItemView resolver) {
        super(resolver, R.layout.appoinment_date_item, false);
    }

    protected void resolveView(AppoinmentDateItemView resolver) {
        resolver.onResolved();
    }

    protected void recycleView() {
        AppoinmentDateItemView resolver = this.getResolver();
    }

    /**
     * Releases tvDate and the resolver only when isNullable() is true; otherwise both stay
     * referenced after unbind.
     */
    protected void unbind() {
        AppoinmentDateItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        if (resolver != null && nullable) {
            resolver.tvDate = null;
            this.setResolver((AppoinmentDateItemView)null);
            this.setAnimationResolver(null);
        }

    }

    /**
     * The position is stored on the item, so the item reads it from its own position field.
     */
    protected void bindViewPosition(AppoinmentDateItemView resolver, int position) {
        resolver.position = position;
    }

    /**
     * onResolved writes into the TextView found here, so resolveView relies on this binding.
     */
    protected void bindViews(AppoinmentDateItemView resolver, l.a_2 v) {
        resolver.tvDate = (android.widget.TextView)v.findViewById(R.id.tvDate);
    }

    protected void bindClick(AppoinmentDateItemView resolver, l.a_2 v) {
    }

    protected void bindLongClick(AppoinmentDateItemView resolver, l.a_2 v) {
    }

    protected void bindSwipeHead(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipeIn(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipeOut(AppoinmentDateItemView resolver) {
    }

    protected void bindSwipingDirection(h dir) {
    }

    protected void bindSwipeCancelState() {
    }

    protected void bindSwipeInState() {
    }

    protected void bindSwipeOutState() {
    }

    protected void bindSwipeInDirectional(h dir) {
    }

    protected void bindSwipeOutDirectional(h dir) {
    }

    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    protected void bindSwipeView(l.a_2 v) {
    }
}
