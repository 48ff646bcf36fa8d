/*
 * Binds the medication unit row for a plain PlaceHolderView list and serves as the base that the
 * load-more binder extends. The item gets its position and its name and divider views. A click on
 * the root view goes to the item's onClick, and resolveView lets the item write its text, color
 * and divider state.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class MedicationUnitItemView$ViewBinder extends ViewBinder<MedicationUnitItemView, android.view.View> {

    public MedicationUnitItemView$ViewBinder(MedicationUnitItemView resolver) {
        super(resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void bindViewPosition(MedicationUnitItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(MedicationUnitItemView resolver, android.view.View viewHolder) {
        // onResolved reads both fields, so they must be set before it runs.
        resolver.name = (TextView) viewHolder.findViewById(R.id.imss_name_tv);
        resolver.divider = viewHolder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(MedicationUnitItemView resolver, android.view.View viewHolder) {
        viewHolder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(MedicationUnitItemView resolver, android.view.View viewHolder) {
    }

    @Override
    protected void resolveView(MedicationUnitItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        MedicationUnitItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        MedicationUnitItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Clearing name and divider leaves the item unable to resolve again until bindViews sets
        // them anew.
        if (resolver != null && nullable) {
            resolver.name = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}
