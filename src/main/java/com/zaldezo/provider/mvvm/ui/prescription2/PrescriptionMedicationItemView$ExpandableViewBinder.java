/*
 * Binds one prescription medication item as an expandable row in the same item layout. bindViews
 * fills the item's widget fields, resolveView has the item render itself into them, bindClick
 * wires the delete and edit icons, and bindToggle makes a tap elsewhere on the row switch between
 * expanded and collapsed. The expand, collapse, position and animation hooks have empty bodies.
 * unbind clears nothing, so the item keeps its widget references after unbinding.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class PrescriptionMedicationItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<PrescriptionMedicationItemView, View> {

    public PrescriptionMedicationItemView$ExpandableViewBinder(PrescriptionMedicationItemView mResolver) {
        super(mResolver, R.layout.itemview_prescription_medication, false, false, false);
    }

    /**
     * onResolved reads the fields that bindViews sets, so this has to run after bindViews on the
     * same view.
     */
    @Override
    protected void resolveView(PrescriptionMedicationItemView mResolver) {
        mResolver.onResolved();
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
    }

    @Override
    protected void bindChildPosition(int childPosition) {
    }

    @Override
    protected void bindViews(PrescriptionMedicationItemView mResolver, View view) {
        // Each cast throws ClassCastException if the layout holds a different widget type under
        // that id.
        mResolver.ipm_container = (LinearLayout) view.findViewById(R.id.ipm_container);
        mResolver.ipm_tv_medicationName = (TextView) view.findViewById(R.id.ipm_tv_medicationName);
        mResolver.ipm_tv_introduction = (TextView) view.findViewById(R.id.ipm_tv_introduction);
        mResolver.ipm_tv_note = (TextView) view.findViewById(R.id.ipm_tv_note);
        mResolver.ipm_imv_delete = (ImageView) view.findViewById(R.id.ipm_imv_delete);
        mResolver.ipm_imv_edit = (ImageView) view.findViewById(R.id.ipm_imv_edit);
        mResolver.ipm_lnl_actions = view.findViewById(R.id.ipm_lnl_actions);
    }

    @Override
    protected void bindExpand(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindCollapse(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindClick(PrescriptionMedicationItemView mResolver, View view) {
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
    protected void bindLongClick(PrescriptionMedicationItemView mResolver, View view) {
    }

    @Override
    protected void bindToggle(PrescriptionMedicationItemView mResolver, View view) {
        // The toggle listener sits on the whole row, while the delete and edit icons have their
        // own click listeners, so taps on those icons reach them instead of toggling. Each tap
        // checks isExpanded at that moment: an expanded row collapses and a collapsed one expands.
        view.setOnClickListener((v) -> {
            if(isExpanded()) {
                this.collapse();
            } else {
                this.expand();
            }
        });
    }

    @Override
    protected void bindViewPosition(PrescriptionMedicationItemView mResolver, int position) {
    }

    @Deprecated
    @Override
    protected void bindAnimation(int position, int duration, View view) {
    }

    @Override
    protected void recycleView() {
        PrescriptionMedicationItemView mResolver = getResolver();
    }

    @Deprecated
    @Override
    protected void unbind() {
    }
}
