/*
 * Reuses the plain view binding of ExpandableItemView$ViewBinder and adds the load-more callback
 * hook, which does nothing here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

public class ExpandableItemView$LoadMoreViewBinder extends ExpandableItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<ExpandableItemView> {
    public ExpandableItemView$LoadMoreViewBinder(ExpandableItemView expandableItemView) {
        super(expandableItemView);
    }

    @Override
    public void bindLoadMore(ExpandableItemView resolver) {
    }
}
