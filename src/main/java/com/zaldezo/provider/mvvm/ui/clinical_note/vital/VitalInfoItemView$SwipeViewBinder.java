package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.l;
import com.mindorks.placeholderview.m;

/**
 * Swipe binding for itemview_vital_info. The swipe in, out, head and cancel hooks do nothing, so
 * swiping changes no item state. Only binding, resolving and unbinding are implemented.
 */
public class VitalInfoItemView$SwipeViewBinder extends m<VitalInfoItemView, l.a_2, l.b_2, g> {

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    @Override
    protected void unbind() {
        VitalInfoItemView resolver = getResolver();
        boolean nullable = this.isNullable();
        // Clears both views and the resolver only when nullable and a resolver is still set.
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
    protected void bindLongClick(VitalInfoItemView resolver, l.a_2 currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, l.a_2 currentView) {
    }

    @Override
    protected void bindViews(VitalInfoItemView resolver, l.a_2 currentView) {
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$SwipeViewBinder(VitalInfoItemView resolver) {
        super(resolver, R.layout.itemview_vital_info, false);
    }
}
