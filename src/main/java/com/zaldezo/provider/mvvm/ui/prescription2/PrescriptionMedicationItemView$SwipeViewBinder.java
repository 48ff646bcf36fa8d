/*
 * Binds one prescription medication item to a card in a swipe stack, using the item layout.
 * bindViews copies the widgets into the item's fields, resolveView makes the item fill them from
 * its data, and bindClick connects the delete and edit icons to the item's callbacks. The swipe
 * in, out, cancel and head hooks have empty bodies. When the binder is nullable, unbind clears
 * every widget field and detaches both the item and its swipe option from the binder.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PrescriptionMedicationItemView$SwipeViewBinder extends SwipeViewBinder<PrescriptionMedicationItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

    public PrescriptionMedicationItemView$SwipeViewBinder(PrescriptionMedicationItemView mResolver) {
        super(mResolver, R.layout.itemview_prescription_medication, false);
    }

    /**
     * onResolved reads the fields set in bindViews, so it depends on bindViews having run on this
     * view first.
     */
    @Override
    protected void resolveView(PrescriptionMedicationItemView mResolver) {
        mResolver.onResolved();
    }

    @Override
    protected void bindViews(PrescriptionMedicationItemView mResolver, SwipePlaceHolderView.FrameView view) {
        // Each cast throws ClassCastException if the layout holds a different widget type under
        // that id; ipm_lnl_actions accepts any View.
        mResolver.ipm_container = (LinearLayout) view.findViewById(R.id.ipm_container);
        mResolver.ipm_tv_medicationName = (TextView) view.findViewById(R.id.ipm_tv_medicationName);
        mResolver.ipm_tv_introduction = (TextView) view.findViewById(R.id.ipm_tv_introduction);
        mResolver.ipm_tv_note = (TextView) view.findViewById(R.id.ipm_tv_note);
        mResolver.ipm_imv_delete = (ImageView) view.findViewById(R.id.ipm_imv_delete);
        mResolver.ipm_imv_edit = (ImageView) view.findViewById(R.id.ipm_imv_edit);
        mResolver.ipm_lnl_actions = view.findViewById(R.id.ipm_lnl_actions);
    }

    @Override
    protected void bindSwipeIn(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipeOut(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipeHead(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindClick(PrescriptionMedicationItemView mResolver, SwipePlaceHolderView.FrameView view) {
        // A tap forwards the item's data to the delete or edit callback. With a null callback the
        // tap is ignored, and onResolved hides that icon in any case.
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
    protected void bindLongClick(PrescriptionMedicationItemView mResolver, SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindViewPosition(PrescriptionMedicationItemView mResolver, int position) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void recycleView() {
        PrescriptionMedicationItemView mResolver = getResolver();
    }

    @Override
    protected void unbind() {
        PrescriptionMedicationItemView mResolver = getResolver();
        boolean isNullable = isNullable();
        // Skipped when the resolver is already gone or the binder is not nullable; a repeat call
        // finds the resolver null and does nothing.
        if (mResolver != null && isNullable) {
            mResolver.ipm_container = null;
            mResolver.ipm_tv_medicationName = null;
            mResolver.ipm_tv_introduction = null;
            mResolver.ipm_tv_note = null;
            mResolver.ipm_imv_delete = null;
            mResolver.ipm_imv_edit = null;
            mResolver.ipm_lnl_actions = null;
            setResolver((PrescriptionMedicationItemView) null);
            setAnimationResolver((SwipePlaceHolderView.SwipeOption) null);
        }
    }
}
