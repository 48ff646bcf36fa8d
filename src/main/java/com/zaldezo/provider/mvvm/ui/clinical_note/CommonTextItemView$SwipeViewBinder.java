/*
 * Binds a CommonTextItemView into a swipe placeholder view that does not track directions. It sets
 * the item's TextView and position, lets the item render its text and color, and routes container
 * taps to the item's onClick. unbind clears the TextView field and detaches the resolver when
 * allowed. Swipe-in, swipe-out, head, cancel and long-click hooks are all empty, so a swiped card
 * produces no callback on the item.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class CommonTextItemView$SwipeViewBinder extends SwipeViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

    public CommonTextItemView$SwipeViewBinder(CommonTextItemView commonTextItemView) {
        // Same row layout as the other CommonTextItemView binders; R.id.icst_tv_searchResult and
        // R.id.icst_container must both be present in it.
        super(commonTextItemView, R.layout.itemview_clinical_search_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        // Rendering depends on icst_tv_searchResult already being set; a null field would make
        // onResolved throw.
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
        // Both conditions must hold: with a null resolver there is nothing to clear, and when
        // isNullable() is false the item keeps its TextView.
        if (resolver != null && isNullable) {
            
            // Releases the view reference first, then the binder lets go of the item and its
            // animation resolver.
            resolver.icst_tv_searchResult = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(CommonTextItemView resolver, int position) {
        // Recorded on the item only; CommonTextItemView has no code that reads it.
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // findViewById is called on the card's FrameView, and its result is cast to TextView, so a
        // different widget type under this id would throw here.
        resolver.icst_tv_searchResult = (TextView) viewProvider.findViewById(R.id.icst_tv_searchResult);
    }

    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // Taps are caught on icst_container and passed to the item, which calls its callback with
        // data or does nothing when the callback is null.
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
    protected void bindSwipeInState() {
        
    }

    @Override
    protected void bindSwipeOutState() {
        
    }

    @Override
    protected void bindSwipeHead(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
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
