/*
 * Binds an InvestigateTextItemView into a swipe placeholder view that tracks swipe directions,
 * using the itemview_investigate_text layout. Only four hooks do work: bindViews hands the item
 * its TextView, bindViewPosition records the index, resolveView has the item write its string, and
 * unbind clears that TextView when allowed. The click, long-click, swipe, direction and touch
 * hooks are empty, so this row reacts to no input.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class InvestigateTextItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {

    public InvestigateTextItemView$DirectionalViewBinder(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView investigateTextItemView) {
        // Every InvestigateTextItemView binder uses this layout, so R.id.iit_tv_content must exist
        // in it.
        super(investigateTextItemView, R.layout.itemview_investigate_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        // The item calls setText on iit_tv_content, so bindViews must already have filled that
        // field.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // The clear runs only with a live resolver and when isNullable() is true; otherwise the
        // reference stays.
        if (resolver != null && isNullable) {
            
            // Releases the row's TextView from the item before the binder drops the item itself.
            resolver.iit_tv_content = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(InvestigateTextItemView resolver, int position) {
        // Stored on the item; InvestigateTextItemView does not read it.
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // The cast to TextView fails with ClassCastException if iit_tv_content names another
        // widget type.
        resolver.iit_tv_content = (TextView) viewProvider.findViewById(R.id.iit_tv_content);
    }

    /**
     * Left empty: no listener is attached, so taps on the row reach no item code.
     */
    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView viewProvider) {
        
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirectional) {
        
    }

    @Override
    protected void bindSwipeInState() {
        
    }

    @Override
    protected void bindSwipeOutState() {
        
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirectional) {
        
    }

    @Override
    protected void bindSwipeHead(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirectional) {
        
    }

    /**
     * Touch coordinates are ignored, so dragging gives this item no feedback.
     */
    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
        
    }

    @Override
    protected void bindSwipeIn(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipeOut(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipeCancelState() {
        
    }
}
