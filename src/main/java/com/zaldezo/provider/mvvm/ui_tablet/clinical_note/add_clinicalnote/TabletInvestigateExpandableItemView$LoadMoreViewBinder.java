package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import com.mindorks.placeholderview.e_2;

/**
 * Adds the load-more hook to the plain ViewBinder. bindLoadMore is empty, so a load-more event
 * does nothing for this row.
 */
public class TabletInvestigateExpandableItemView$LoadMoreViewBinder extends TabletInvestigateExpandableItemView$ViewBinder implements e_2<TabletInvestigateExpandableItemView> {
    public TabletInvestigateExpandableItemView$LoadMoreViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        super(tabletInvestigateExpandableItemView);
    }

    @Override
    public void bindLoadMore(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }
}
