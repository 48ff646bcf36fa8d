/*
 * Adds the load-more callback contract to the plain ViewBinder, which keeps all of its view
 * lookup, click wiring and unbinding for the same row.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class TabletInvestigateExpandableItemView$LoadMoreViewBinder extends TabletInvestigateExpandableItemView$ViewBinder implements LoadMoreCallbackBinder<TabletInvestigateExpandableItemView> {
    public TabletInvestigateExpandableItemView$LoadMoreViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        super(tabletInvestigateExpandableItemView);
    }

    /**
     * A load-more request arriving here leaves the item and its list unchanged.
     */
    @Override
    public void bindLoadMore(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }
}
