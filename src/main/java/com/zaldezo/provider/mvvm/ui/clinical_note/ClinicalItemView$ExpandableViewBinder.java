/*
 * Binds a ClinicalItemView to the clinical-note row layout as an expandable list entry. bindViews
 * fills the item's view fields, resolveView lets the item populate them, and bindClick sends icon
 * taps to onDelete and onEdit. bindToggle makes a tap on the row itself switch between expanded
 * and collapsed. The expand, collapse, position and unbind hooks are empty, so this binder never
 * clears the item's view fields.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class ClinicalItemView$ExpandableViewBinder extends ExpandableViewBinder<ClinicalItemView, View> {

    public ClinicalItemView$ExpandableViewBinder(ClinicalItemView clinicalItem) {
        super(clinicalItem, R.layout.item_common_clinical_note, false, false, false);
    }

    @Override
    protected void bindViews(ClinicalItemView clinicalItem, View rootView) {
        clinicalItem.iccn_tv_content = (TextView) rootView.findViewById(R.id.iccn_tv_content);
        clinicalItem.iccn_tv_date = (TextView) rootView.findViewById(R.id.iccn_tv_date);
        clinicalItem.iccn_imv_delete = (ImageView) rootView.findViewById(R.id.iccn_imv_delete);
        clinicalItem.iccn_imv_edit = (ImageView) rootView.findViewById(R.id.iccn_imv_edit);
    }

    @Override
    protected void resolveView(ClinicalItemView clinicalItem) {
        clinicalItem.onResolved();
    }

    @Override
    protected void bindClick(ClinicalItemView clinicalItem, View rootView) {
        // The icon listeners sit on the child views, so taps on the icons reach onDelete or onEdit
        // rather than the row's toggle.
        rootView.findViewById(R.id.iccn_imv_delete).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onDelete();
            }
        });
        rootView.findViewById(R.id.iccn_imv_edit).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onEdit();
            }
        });
    }

    @Override
    protected void bindToggle(ClinicalItemView clinicalItem, View rootView) {
        // The listener sits on the row root and reads isExpanded at tap time, so each tap flips
        // the current state: an expanded row collapses and a collapsed one expands.
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }

            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int deviceWidth, int deviceHeight, View gView) {
    }

    @Override
    protected void bindChildPosition(int position) {
    }

    @Override
    protected void bindCollapse(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindExpand(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindLongClick(ClinicalItemView clinicalItem, View rootView) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    protected void bindViewPosition(ClinicalItemView clinicalItem, int position) {
    }

    /**
     * unbind is empty here, so the item's view fields stay set after the binder is released.
     */
    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void recycleView() {
        ClinicalItemView resolver = this.getResolver();
    }
}
