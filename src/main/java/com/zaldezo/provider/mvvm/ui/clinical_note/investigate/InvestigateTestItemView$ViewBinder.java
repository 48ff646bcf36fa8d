/*
 * Connects an InvestigateTestItemView to item_investigate_test. bindViews stores the checkbox,
 * price text and child container on the item. bindClick sends taps on iit_container to
 * onSelectClick. The row position is ignored, and unbind drops the item reference only when the
 * binder is nullable.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

/**
 * Plain binder for the item, doing what its @View, @Click, @Resolve annotations mark: it fills the
 * view fields from the layout, routes clicks on iit_container to onSelectClick, then resolves the item.
 */
public class InvestigateTestItemView$ViewBinder extends ViewBinder<InvestigateTestItemView, View> {

    public InvestigateTestItemView$ViewBinder(InvestigateTestItemView resolver) {
        super(resolver, R.layout.item_investigate_test, false);
    }

    @Override
    protected void resolveView(InvestigateTestItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViews(InvestigateTestItemView resolver, View view) {
        resolver.iit_cb_test = (CheckBox) view.findViewById(R.id.iit_cb_test);
        resolver.iit_test_price = (TextView) view.findViewById(R.id.iit_test_price);
        resolver.iit_lnl_containerChild = (LinearLayout) view.findViewById(R.id.iit_lnl_containerChild);
    }

    @Override
    protected void bindClick(final InvestigateTestItemView resolver, View view) {
        // Only iit_container gets a listener; the checkbox gets none of its own here.
        view.findViewById(R.id.iit_container).setOnClickListener(v -> resolver.onSelectClick());
    }

    @Override
    protected void bindLongClick(InvestigateTestItemView resolver, View view) {
    }

    @Override
    protected void bindViewPosition(InvestigateTestItemView resolver, int position) {
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
        // Both conditions must hold, so a binder that is not nullable keeps its item after unbind.
        if (getResolver() != null && isNullable()) {
            setResolver(null);
        }
    }
}
