/*
 * Binds one prescription medication item to a plain list row built from the item layout. The base
 * binder drives the sequence: bindViews stores the row's widgets in the item's fields, resolveView
 * has the item render its data into them, and bindClick sends delete and edit taps to the item.
 * When the binder is nullable, unbind releases the widget fields and the item. The load-more
 * binder inherits all of this unchanged.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PrescriptionMedicationItemView$ViewBinder extends ViewBinder<PrescriptionMedicationItemView, android.view.View> {

    public PrescriptionMedicationItemView$ViewBinder(PrescriptionMedicationItemView mResolver) {
        super(mResolver, R.layout.itemview_prescription_medication, false);
    }

    /**
     * Relies on bindViews having filled the fields first, because onResolved dereferences them
     * without null checks.
     */
    @Override
    protected void resolveView(PrescriptionMedicationItemView mResolver) {
        mResolver.onResolved();
    }

    @Override
    protected void bindViews(PrescriptionMedicationItemView mResolver, android.view.View view) {
        mResolver.ipm_container = (LinearLayout) view.findViewById(R.id.ipm_container);
        mResolver.ipm_tv_medicationName = (TextView) view.findViewById(R.id.ipm_tv_medicationName);
        mResolver.ipm_tv_introduction = (TextView) view.findViewById(R.id.ipm_tv_introduction);
        mResolver.ipm_tv_note = (TextView) view.findViewById(R.id.ipm_tv_note);
        mResolver.ipm_imv_delete = (ImageView) view.findViewById(R.id.ipm_imv_delete);
        mResolver.ipm_imv_edit = (ImageView) view.findViewById(R.id.ipm_imv_edit);
        mResolver.ipm_lnl_actions = view.findViewById(R.id.ipm_lnl_actions);
    }

    @Override
    protected void bindClick(PrescriptionMedicationItemView mResolver, android.view.View view) {
        // The listeners call back into the item, which passes its data to the matching callback,
        // or does nothing if that callback is null.
        View deleteButton = view.findViewById(R.id.ipm_imv_delete);
        deleteButton.setOnClickListener((v) -> {
            mResolver.onDelete();
        });

        View editButton = view.findViewById(R.id.ipm_imv_edit);
        editButton.setOnClickListener((v) -> {
            mResolver.onEdit();
        });
    }

    @Override
    protected void bindLongClick(PrescriptionMedicationItemView mResolver, android.view.View view) {
    }

    @Override
    protected void bindViewPosition(PrescriptionMedicationItemView mResolver, int position) {
    }

    @Override
    protected void recycleView() {
        PrescriptionMedicationItemView mResolver = getResolver();
    }

    @Override
    protected void unbind() {
        PrescriptionMedicationItemView mResolver = getResolver();
        boolean isNullable = isNullable();
        // Clears only when a resolver is present and the binder is nullable. Afterwards
        // getResolver returns null, so later calls change nothing.
        if (mResolver != null && isNullable) {
            mResolver.ipm_container = null;
            mResolver.ipm_tv_medicationName = null;
            mResolver.ipm_tv_introduction = null;
            mResolver.ipm_tv_note = null;
            mResolver.ipm_imv_delete = null;
            mResolver.ipm_imv_edit = null;
            mResolver.ipm_lnl_actions = null;
            setResolver((PrescriptionMedicationItemView) null);
            setAnimationResolver(null);
        }
    }
}
