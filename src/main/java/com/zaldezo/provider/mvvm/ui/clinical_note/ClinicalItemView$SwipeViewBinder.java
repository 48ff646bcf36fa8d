/*
 * Binds a ClinicalItemView to the clinical-note row layout inside a swipe placeholder view without
 * direction reporting. The item's four view fields are filled from the frame, onResolved then
 * populates them, and taps on the delete and edit icons call onDelete and onEdit. unbind nulls
 * those fields and drops the resolver and decor, but only when the binder is nullable. The
 * swipe-in, swipe-out, cancel, head, position and long-click hooks are all empty.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ClinicalItemView$SwipeViewBinder extends SwipeViewBinder<ClinicalItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public ClinicalItemView$SwipeViewBinder(ClinicalItemView clinicalItem) {
        super(clinicalItem, R.layout.item_common_clinical_note, false);
    }

    @Override
    protected void bindViews(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
        // Each lookup is keyed to an id in item_common_clinical_note. onResolved calls methods on
        // these fields, so each id must exist in the layout.
        clinicalItem.iccn_tv_content = (TextView) holder.findViewById(R.id.iccn_tv_content);
        clinicalItem.iccn_tv_date = (TextView) holder.findViewById(R.id.iccn_tv_date);
        clinicalItem.iccn_imv_delete = (ImageView) holder.findViewById(R.id.iccn_imv_delete);
        clinicalItem.iccn_imv_edit = (ImageView) holder.findViewById(R.id.iccn_imv_edit);
    }

    @Override
    protected void resolveView(ClinicalItemView clinicalItem) {
        clinicalItem.onResolved();
    }

    @Override
    protected void bindClick(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
        // The listeners hold the item given to bindClick, so each icon acts on that row's data.
        holder.findViewById(R.id.iccn_imv_delete).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onDelete();
            }
        });
        holder.findViewById(R.id.iccn_imv_edit).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                clinicalItem.onEdit();
            }
        });
    }

    @Override
    protected void unbind() {
        ClinicalItemView resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Clearing runs only when both conditions hold; otherwise the item keeps its references to
        // this frame's views.
        if (resolver != null && nullable) {
            resolver.iccn_tv_content = null;
            resolver.iccn_tv_date = null;
            resolver.iccn_imv_delete = null;
            resolver.iccn_imv_edit = null;
            this.setResolver((ClinicalItemView) null);
            this.setAnimationResolver((SwipeDecor) null);
        }

    }

    @Override
    protected void bindLongClick(ClinicalItemView clinicalItem, SwipePlaceHolderView.FrameView holder) {
    }

    /**
     * Swipe-in and swipe-out leave the item untouched, so a swipe calls neither onDelete nor
     * onEdit.
     */
    @Override
    protected void bindSwipeIn(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeOut(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(ClinicalItemView clinicalItem) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindViewPosition(ClinicalItemView clinicalItem, int position) {
    }

    @Override
    protected void recycleView() {
        ClinicalItemView resolver = this.getResolver();
    }
}
