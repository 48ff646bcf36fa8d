/*
 * Connects a CommonTextItemView to its row inside a swipe placeholder view that tracks swipe
 * directions. The library calls these hooks to do the following: bindViews hands the item its
 * TextView, bindViewPosition records the index, resolveView lets the item fill in its text, and
 * bindClick forwards container taps to the item's onClick. unbind undoes bindViews by clearing the
 * item's TextView field and detaching the resolver. The long-click, swipe, direction and touch
 * hooks are all left empty, so swiping causes no item-level callback here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class CommonTextItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {

    public CommonTextItemView$DirectionalViewBinder(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView commonTextItemView) {
        // Every CommonTextItemView binder uses this same layout, so the ids looked up in bindViews
        // and bindClick must exist in itemview_clinical_search_text.
        super(commonTextItemView, R.layout.itemview_clinical_search_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        // The item's onResolved reads icst_tv_searchResult directly, so bindViews must already
        // have set that field when this runs.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Clearing happens only when the binder still holds an item and isNullable() reports true;
        // in any other case the item keeps its view reference.
        if (resolver != null && isNullable) {
            
            // Drops the item's reference to the row's TextView, so a released item no longer
            // points into the view hierarchy.
            resolver.icst_tv_searchResult = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(CommonTextItemView resolver, int position) {
        // The index is stored on the item, but nothing in CommonTextItemView reads it.
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // The explicit cast throws ClassCastException if this id ever resolves to a widget that is
        // not a TextView.
        resolver.icst_tv_searchResult = (TextView) viewProvider.findViewById(R.id.icst_tv_searchResult);
    }

    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // The listener goes on the icst_container view rather than on the text, so a tap on the
        // container calls the item's onClick, which passes the item's data to its callback.
        viewProvider.findViewById(R.id.icst_container).setOnClickListener(new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        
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
    protected void bindSwipeHead(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirectional) {
        
    }

    /**
     * Raw touch coordinates are ignored, so dragging gives no per-item feedback.
     */
    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
        
    }

    @Override
    protected void bindSwipeIn(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipeOut(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }

    @Override
    protected void bindSwipeCancelState() {
        
    }
}
