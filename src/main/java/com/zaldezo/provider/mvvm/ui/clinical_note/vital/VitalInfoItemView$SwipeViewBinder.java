/*
 * Binds a VitalInfoItemView to a swipe card inflated from the itemview_vital_info layout.
 * bindViews copies the card's title and value TextViews into the item's public fields, and
 * resolveView then lets the item write its text. unbind clears those fields and the resolver only
 * when isNullable is true. The swipe, click and position hooks are empty, so swiping leaves the
 * item unchanged.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class VitalInfoItemView$SwipeViewBinder extends SwipeViewBinder<VitalInfoItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    /**
     * After both fields are cleared, onResolved on this item throws until bindViews runs again.
     */
    @Override
    protected void unbind() {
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
     * Depends on bindViews having run first, since onResolved throws on an unset TextView field.
     */
    @Override
    protected void resolveView(VitalInfoItemView resolver) {
        resolver.onResolved();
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
    protected void bindLongClick(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
    }

    @Override
    protected void bindViews(VitalInfoItemView resolver, SwipePlaceHolderView.FrameView currentView) {
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$SwipeViewBinder(VitalInfoItemView resolver) {
        super(resolver, R.layout.itemview_vital_info, false);
    }
}
