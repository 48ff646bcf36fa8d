/*
 * Binds one prescription medication item to a card in a swipe-directional stack, using the item
 * layout. The constructor hands the item and the layout to the base binder. bindViews copies the
 * layout's widgets into the item's public fields, resolveView asks the item to fill them from its
 * data, and bindClick routes the delete and edit icons to the item's callbacks. The swipe,
 * position and touch hooks have empty bodies, so swiping changes nothing on the item. unbind
 * clears the widget fields and the binder's references, but only when the base binder reports
 * itself as nullable.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PrescriptionMedicationItemView$DirectionalViewBinder extends com.mindorks.placeholderview.SwipeDirectionalViewBinder<PrescriptionMedicationItemView, SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {

    public PrescriptionMedicationItemView$DirectionalViewBinder(PrescriptionMedicationItemView mResolver) {
        super(mResolver, R.layout.itemview_prescription_medication, false);
    }

    /**
     * Calls onResolved, which dereferences the widget fields directly, so bindViews must already
     * have filled them for this view or a NullPointerException follows.
     */
    @Override
    protected void resolveView(PrescriptionMedicationItemView mResolver) {
        mResolver.onResolved();
    }

    @Override
    protected void bindViews(PrescriptionMedicationItemView mResolver, SwipePlaceHolderView.FrameView view) {
        // Each cast must match the widget type declared under that id in the layout, or a
        // ClassCastException is thrown; ipm_lnl_actions is kept as a plain View, so any container
        // type works there.
        mResolver.ipm_container = (LinearLayout) view.findViewById(R.id.ipm_container);
        mResolver.ipm_tv_medicationName = (TextView) view.findViewById(R.id.ipm_tv_medicationName);
        mResolver.ipm_tv_introduction = (TextView) view.findViewById(R.id.ipm_tv_introduction);
        mResolver.ipm_tv_note = (TextView) view.findViewById(R.id.ipm_tv_note);
        mResolver.ipm_imv_delete = (ImageView) view.findViewById(R.id.ipm_imv_delete);
        mResolver.ipm_imv_edit = (ImageView) view.findViewById(R.id.ipm_imv_edit);
        mResolver.ipm_lnl_actions = view.findViewById(R.id.ipm_lnl_actions);
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeInDirectional(com.mindorks.placeholderview.SwipeDirection swipeInDirectional) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeOutDirectional(com.mindorks.placeholderview.SwipeDirection swipeOutDirectional) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindViewPosition(PrescriptionMedicationItemView mResolver, int position) {
    }

    @Override
    protected void bindClick(PrescriptionMedicationItemView mResolver, SwipePlaceHolderView.FrameView view) {
        // The icons are looked up again by id rather than read from the fields set in bindViews. A
        // tap calls onDelete or onEdit on the item, which does nothing when the matching callback
        // is null.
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
    protected void bindSwipeHead(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipeTouch(
            float xStart,
            float yStart,
            float dx,
            float dy) {
    }

    @Override
    protected void bindSwipeIn(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipeOut(PrescriptionMedicationItemView mResolver) {
    }

    @Override
    protected void bindSwipingDirection(com.mindorks.placeholderview.SwipeDirection direction) {
    }
    @Override
    protected void unbind() {
        PrescriptionMedicationItemView mResolver = getResolver();
        boolean isNullable = isNullable();
        // Runs only when a resolver is still attached and the binder is nullable. After the first
        // run the resolver is null, so a second call returns without changes.
        if(mResolver != null && isNullable) {
            mResolver.ipm_container = null;
            mResolver.ipm_tv_medicationName = null;
            mResolver.ipm_tv_introduction = null;
            mResolver.ipm_tv_note = null;
            mResolver.ipm_imv_delete = null;
            mResolver.ipm_imv_edit = null;
            mResolver.ipm_lnl_actions = null;
            // Removes the binder's references to the item and to its directional animation option,
            // after the item's own widget references have been cleared above.
            setResolver((PrescriptionMedicationItemView)null);
            setAnimationResolver((com.mindorks.placeholderview.SwipeDirectionalView.SwipeDirectionalOption)null);
        }
    }
    @Override
    protected void recycleView() {
        PrescriptionMedicationItemView mResolver = getResolver();
    }
}
