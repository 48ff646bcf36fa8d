/*
 * Binds an InvestigateTextItemView into a swipe placeholder view without direction tracking.
 * bindViews stores the card's TextView on the item, resolveView writes the item's string into it,
 * bindViewPosition saves the index, and unbind clears the view and resolver when allowed. Click,
 * long-click and every swipe hook are empty, so cards for this item neither handle taps nor react
 * to swipes.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class InvestigateTextItemView$SwipeViewBinder extends SwipeViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

    public InvestigateTextItemView$SwipeViewBinder(InvestigateTextItemView investigateTextItemView) {
        // Same layout as the other InvestigateTextItemView binders; iit_tv_content must be one of
        // its ids.
        super(investigateTextItemView, R.layout.itemview_investigate_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        // iit_tv_content must already be set, or onResolved throws on setText.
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
        // Nothing is cleared unless a resolver is present and isNullable() is true.
        if (resolver != null && isNullable) {
            
            // The view reference goes first, then the binder detaches the item and its animation
            // resolver.
            resolver.iit_tv_content = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(InvestigateTextItemView resolver, int position) {
        // Written to the item, which never reads it.
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, SwipePlaceHolderView.FrameView viewProvider) {
        // The result is looked up on the card's FrameView and cast, so the id must name a
        // TextView.
        resolver.iit_tv_content = (TextView) viewProvider.findViewById(R.id.iit_tv_content);
    }

    /**
     * No listener is set, so a tap on this card does nothing at the item level.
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
    protected void bindSwipeInState() {
        
    }

    @Override
    protected void bindSwipeOutState() {
        
    }

    @Override
    protected void bindSwipeHead(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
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
