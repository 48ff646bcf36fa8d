/*
 * Binds an InvestigateTextItemView into an expandable placeholder list with the
 * itemview_investigate_text layout. It sets the item's TextView and position, has the item write
 * its string, and makes the row's root view switch between expanded and collapsed on each tap.
 * Click, long-click, expand, collapse, animation and parent or child position hooks are empty.
 * unbind is empty too, so this binder keeps the item's TextView reference.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class InvestigateTextItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView, View> {

    public InvestigateTextItemView$ExpandableViewBinder(InvestigateTextItemView investigateTextItemView) {
        // Shares its layout with the other binders for this item.
        super(investigateTextItemView, R.layout.itemview_investigate_text, false, false, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        // onResolved dereferences iit_tv_content, so bindViews must have run first.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {
        
    }

    @Override
    protected void bindViewPosition(InvestigateTextItemView investigateTextItemView, int position) {
        // Only the flat index is kept; parent and child positions are dropped by the empty hooks
        // below.
        investigateTextItemView.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        // The TextView type is inferred from the field by the generic findViewById.
        resolver.iit_tv_content = viewProvider.findViewById(R.id.iit_tv_content);
    }

    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        
    }

    @Override
    protected void bindToggle(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        // This is the only listener this binder attaches, since bindClick adds none; it sits on
        // the root view passed in.
        viewProvider.setOnClickListener(new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {
                // State is read at tap time, so each tap reverses it: expanded rows collapse and
                // collapsed rows expand.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }

    @Override
    protected void bindCollapse(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }

    @Deprecated
    @Override
    protected void bindAnimation(int startAngle, int endAngle, View targetView) {
        
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver, View viewProvider) {
        
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
        
    }

    @Override
    protected void bindChildPosition(int childPosition) {
        
    }
}
