/*
 * Binds a PrescriptionPhotoItem to an item_prescription_photo card in a SwipePlaceHolderView with
 * plain, non-directional swipes. Like the other binders, bindViews stores the card's views on the
 * item, bindViewPosition stores its position, bindClick sends orderLayout taps to the item's
 * onClick, and resolveView lets onResolved render the card. Every swipe hook is empty, so the card
 * can be swiped without the item being told. unbind nulls the item's view fields and drops the
 * binder's references to the item and its animation resolver.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PrescriptionPhotoItem$SwipeViewBinder extends SwipeViewBinder<PrescriptionPhotoItem, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public PrescriptionPhotoItem$SwipeViewBinder(PrescriptionPhotoItem resolver) {
        super(resolver, R.layout.item_prescription_photo, true);
    }

    @Override
    protected void bindClick(final PrescriptionPhotoItem resolver,
                             SwipePlaceHolderView.FrameView viewHolder) {

        // The item captured here receives the tap; its onClick passes the prescription and stored
        // position to the item's callback.
        viewHolder.findViewById(R.id.orderLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionPhotoItem resolver,
                                 SwipePlaceHolderView.FrameView viewHolder) {

    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(PrescriptionPhotoItem resolver) {

    }

    @Override
    protected void bindSwipeIn(PrescriptionPhotoItem resolver) {
    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOut(PrescriptionPhotoItem resolver) {
    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindViews(PrescriptionPhotoItem resolver, SwipePlaceHolderView.FrameView viewHolder) {
        // onResolved reads these four fields; orderDrPhoto1 must be found here, or rendering
        // throws.
        resolver.orderDrPhoto1 = (ImageView) viewHolder.findViewById(R.id.orderDrPhoto1);
        resolver.orderDrPhoto2 = (ImageView) viewHolder.findViewById(R.id.orderDrPhoto2);
        resolver.orderDrPhoto3 = (ImageView) viewHolder.findViewById(R.id.orderDrPhoto3);
        resolver.time = (TextView) viewHolder.findViewById(R.id.prescriptionTime);
    }

    @Override
    protected void bindViewPosition(PrescriptionPhotoItem resolver, int position) {
        // The item holds -1 until this runs, and onClick reports whatever value is stored.
        resolver.position = position;
    }

    @Override
    protected void resolveView(PrescriptionPhotoItem resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        PrescriptionPhotoItem resolver = getResolver();
    }

    @Override
    protected void unbind() {
        PrescriptionPhotoItem resolver = getResolver();
        boolean nullable = isNullable();
        // Both checks must pass; if no item is attached or isNullable is false, nothing is cleared
        // and the item keeps its view references.
        if (resolver != null && nullable) {
            resolver.orderDrPhoto1 = null;
            resolver.orderDrPhoto2 = null;
            resolver.orderDrPhoto3 = null;
            resolver.time = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
