package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds VitalInfoItemView to the itemview_vital_info layout. Only bindViews, resolveView and
 * unbind do any work. Every swipe, click and position hook is empty, so the item reacts to none of
 * them.
 */
public class VitalInfoItemView$DirectionalViewBinder extends j<VitalInfoItemView, l.a_2, i.a_2, g> {

    @Override
    protected void bindSwipeTouch(float currentXPosition, float currentYPosition, float lastTouchXPosition, float lastTouchYPosition) {
    }

    @Override
    protected void bindSwipeView(l.a_2 swipeView) {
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
    protected void bindSwipeInDirectional(h swipeDirection) {
    }

    @Override
    protected void bindSwipeOutDirectional(h swipeDirection) {
    }

    @Override
    protected void bindSwipingDirection(h swipeDirection) {
    }

    @Override
    protected void bindLongClick(VitalInfoItemView resolver, l.a_2 currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, l.a_2 currentView) {
    }

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    @Override
    protected void unbind() {
        VitalInfoItemView resolver = getResolver();
        boolean nullable = this.isNullable();
        // References are dropped only when the binder is nullable and still has a resolver.
        // Otherwise the views stay attached to the item.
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

    @Override
    protected void resolveView(VitalInfoItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(VitalInfoItemView resolver, l.a_2 currentView) {
        // Both ids must exist in itemview_vital_info, or onResolved gets null views.
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$DirectionalViewBinder(VitalInfoItemView resolver) {
        super(resolver, R.layout.itemview_vital_info, false);
    }
}
