/*
 * Binds a CommonTextItemView into an expandable placeholder list, using the same row layout as the
 * other binders for this item. It fills the item's TextView, records its position, forwards
 * container taps to onClick, and makes the row's root view switch between expanded and collapsed
 * on each tap. unbind is empty here, so unlike the plain binder this one never clears the item's
 * TextView reference. The expand, collapse, animation, long-click and parent or child position
 * hooks do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class CommonTextItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView, View> {

    public CommonTextItemView$ExpandableViewBinder(CommonTextItemView commonTextItemView) {
        super(commonTextItemView, R.layout.itemview_clinical_search_text, false, false, false);
    }

    @Override
    protected void resolveView(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        // Needs bindViews to have run first, because onResolved dereferences icst_tv_searchResult.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {
        
    }

    @Override
    protected void bindViewPosition(CommonTextItemView commonTextItemView, int position) {
        // Saves the index on the item; the expandable parent and child positions below are not
        // stored anywhere.
        commonTextItemView.position = position;
    }

    @Override
    protected void bindViews(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        // No cast is written because the generic findViewById infers TextView from the field it is
        // assigned to.
        resolver.icst_tv_searchResult = viewProvider.findViewById(R.id.icst_tv_searchResult);
    }

    @Override
    protected void bindClick(final com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        viewProvider.findViewById(R.id.icst_container).setOnClickListener(new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindToggle(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        // Unlike bindClick, this listener goes on the root view that was passed in.
        viewProvider.setOnClickListener(new View.OnClickListener() {
                
            @Override
            public void onClick(View v) {
                // isExpanded is read at tap time, so each tap flips the current state: an expanded
                // row collapses and a collapsed row expands.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }

    @Override
    protected void bindCollapse(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }

    @Deprecated
    @Override
    protected void bindAnimation(int startAngle, int endAngle, View targetView) {
        
    }

    @Override
    protected void bindLongClick(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver, View viewProvider) {
        
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
        
    }

    @Override
    protected void bindChildPosition(int childPosition) {
        
    }
}
