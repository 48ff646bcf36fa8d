/*
 * Binds a PrescriptionItem to the item_prescription layout as a row the library can expand and
 * collapse. bindViews gives the row's views to the item and bindViewPosition records its index.
 * resolveView then has the item fill the views, and bindClick forwards taps on prescriptionLayout
 * to the item's onClick. bindToggle turns a tap on the bound view into expand or collapse. The
 * expand and collapse hooks are empty, so the item itself never learns the state.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class PrescriptionItem$ExpandableViewBinder extends ExpandableViewBinder<PrescriptionItem, View> {

    public PrescriptionItem$ExpandableViewBinder(PrescriptionItem prescriptionItem) {
        super(prescriptionItem, R.layout.item_prescription, false, false, false);
    }

    @Override
    @Deprecated
    protected void bindAnimation(int startValue, int endValue, View view) {
    }

    @Override
    protected void bindChildPosition(int position) {
    }

    @Override
    protected void bindClick(final PrescriptionItem prescriptionItem, View view) {
        // Only the prescriptionLayout child reports clicks to the item; the toggle listener sits
        // on the view passed to bindToggle.
        view.findViewById(R.id.prescriptionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prescriptionItem.onClick();
            }
        });
    }

    @Override
    protected void bindCollapse(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindExpand(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindLongClick(PrescriptionItem prescriptionItem, View view) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    protected void bindToggle(PrescriptionItem prescriptionItem, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips on each tap: a collapsed row expands, an expanded one collapses.
                if (PrescriptionItem$ExpandableViewBinder.this.isExpanded()) {
                    PrescriptionItem$ExpandableViewBinder.this.collapse();
                } else {
                    PrescriptionItem$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    protected void bindViewPosition(PrescriptionItem prescriptionItem, int position) {
        // This index is the one the item passes to its click callback; it stays -1 until set.
        prescriptionItem.position = position;
    }

    @Override
    protected void bindViews(PrescriptionItem prescriptionItem, View view) {
        // Must precede resolveView, since onResolved throws when any of these three views is null.
        prescriptionItem.drName = (TextView) view.findViewById(R.id.prescriptionDrName);
        prescriptionItem.time = (TextView) view.findViewById(R.id.prescriptionTime);
        prescriptionItem.avatar = (ImageView) view.findViewById(R.id.prescriptionDrAvatar);
    }

    @Override
    protected void recycleView() {
        PrescriptionItem prescriptionItem = getResolver();
    }

    @Override
    protected void resolveView(PrescriptionItem prescriptionItem) {
        prescriptionItem.onResolved();
    }

    /**
     * Unlike the other binders of this item, this unbind leaves the item's view references and
     * resolver in place.
     */
    @Override
    @Deprecated
    protected void unbind() {
    }
}
