/*
 * Binds an InvestigateTextItemView to a plain placeholder list row. bindViews stores the TextView
 * on the item, resolveView writes the item's string into it, bindViewPosition records the index,
 * and unbind clears the reference when allowed. No listeners are attached. The load-more binder
 * extends this class, so changes here carry over to it.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class InvestigateTextItemView$ViewBinder extends ViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView, View> {

    public InvestigateTextItemView$ViewBinder(InvestigateTextItemView investigateTextItemView) {
        // The layout must contain R.id.iit_tv_content for bindViews to find it.
        super(investigateTextItemView, R.layout.itemview_investigate_text, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        // Shows the item's string; iit_tv_content must be set by this point.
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
        // If isNullable() is false or no resolver is held, the item keeps its TextView and stays
        // attached.
        if (resolver != null && isNullable) {
            
            resolver.iit_tv_content = null;
            
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(InvestigateTextItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        // The generic findViewById returns the type of the field, so no cast is needed.
        resolver.iit_tv_content = viewProvider.findViewById(R.id.iit_tv_content);
    }

    /**
     * Empty on purpose in effect: rows of this type attach no click listener.
     */
    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        
    }
}
