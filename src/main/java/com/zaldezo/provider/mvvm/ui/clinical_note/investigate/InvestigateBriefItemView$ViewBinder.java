/*
 * Connects an InvestigateBriefItemView to the item_investigate_brief layout. bindViews stores the
 * title and description views on the item, and onResolved then writes into those fields, so it
 * relies on bindViews having run. A tap anywhere on the row calls onItemClick.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;

import com.mindorks.placeholderview.ViewBinder;
import com.zaldezo.provider.R;

/**
 * Plain binder for the row: fills the views, routes taps on the row to onItemClick, then resolves.
 */
public class InvestigateBriefItemView$ViewBinder extends ViewBinder<InvestigateBriefItemView, View> {

    public InvestigateBriefItemView$ViewBinder(InvestigateBriefItemView resolver) {
        super(resolver, R.layout.item_investigate_brief, false);
    }

    @Override
    protected void resolveView(InvestigateBriefItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(InvestigateBriefItemView resolver, View view) {
        resolver.iib_tv_title = view.findViewById(R.id.iib_tv_title);
        resolver.iib_tv_description = view.findViewById(R.id.iib_tv_description);
    }

    @Override
    protected void bindClick(final InvestigateBriefItemView resolver, View view) {
        // The listener is set on the whole row view, not on a child id.
        view.setOnClickListener(v -> resolver.onItemClick());
    }

    @Override
    protected void bindLongClick(InvestigateBriefItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(InvestigateBriefItemView resolver, int position) {
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
    }
}
