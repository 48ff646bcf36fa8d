/*
 * Binds a ClinicalItemView to the clinical-note row for a plain placeholder list. bindViews fills
 * the item's content, date, delete and edit fields from the row, resolveView has the item populate
 * them through onResolved, and bindClick sends icon taps to onDelete and onEdit. unbind reverses
 * bindViews when the binder is nullable. ClinicalItemView$LoadMoreViewBinder extends this class
 * and inherits all of this behaviour.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class ClinicalItemView$ViewBinder extends ViewBinder<ClinicalItemView, View> {

    public ClinicalItemView$ViewBinder(ClinicalItemView clinicalItem) {
        // Uses the same item_common_clinical_note layout as the swipe and expandable binders, so
        // all of them share the four ids looked up below.
        super(clinicalItem, R.layout.item_common_clinical_note, false);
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
        // Each listener calls straight into the item, and whether anything happens depends on the
        // note type's registered handlers.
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
    protected void bindLongClick(ClinicalItemView clinicalItem, View rootView) {
    }

    @Override
    protected void bindViewPosition(ClinicalItemView clinicalItem, int position) {
    }

    @Override
    protected void unbind() {
        ClinicalItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Clears the item's view fields and the binder's resolver only if the binder is nullable
        // and a resolver is still set. setAnimationResolver is given null as well.
        if (resolver != null && nullable) {
            resolver.iccn_tv_content = null;
            resolver.iccn_tv_date = null;
            resolver.iccn_imv_delete = null;
            resolver.iccn_imv_edit = null;
            this.setResolver((ClinicalItemView) null);
            this.setAnimationResolver(null);
        }

    }

    @Override
    protected void recycleView() {
        ClinicalItemView resolver = this.getResolver();
    }
}
