/*
 * Binds a PrescriptionPhotoItem to an item_prescription_photo card inside a SwipePlaceHolderView
 * that uses directional swipes. bindViews copies the card's three photo views and time text into
 * the item's public fields, and bindViewPosition stores the row position there. bindClick sends
 * taps on orderLayout to item.onClick, and resolveView calls item.onResolved, which fills the card
 * from those fields. Every swipe hook and the long-click hook is empty, so swiping or holding the
 * card tells the item nothing. unbind can clear the view fields and detach the item from the
 * binder.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PrescriptionPhotoItem$DirectionalViewBinder extends SwipeDirectionalViewBinder<PrescriptionPhotoItem, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public PrescriptionPhotoItem$DirectionalViewBinder(PrescriptionPhotoItem item) {
        // The layout passed here must contain every id that bindViews and bindClick look up.
        super(item, R.layout.item_prescription_photo, true);
    }

    @Override
    protected void bindClick(final PrescriptionPhotoItem item, SwipePlaceHolderView.FrameView frameView) {
        // The listener keeps the item passed here and calls its onClick, which reports the item's
        // prescription and stored position.
        frameView.findViewById(R.id.orderLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionPhotoItem item, SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(PrescriptionPhotoItem item) {
    }

    @Override
    protected void bindSwipeIn(PrescriptionPhotoItem item) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(PrescriptionPhotoItem item) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float x1, float y1, float x2, float y2) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindViewPosition(PrescriptionPhotoItem item, int position) {
        // onClick reports this value, and the item holds -1 until it is set here.
        item.position = position;
    }

    @Override
    protected void bindViews(PrescriptionPhotoItem item, SwipePlaceHolderView.FrameView frameView) {
        // Must run before resolveView, because onResolved reads these fields to fill the card.
        item.orderDrPhoto1 = (ImageView) frameView.findViewById(R.id.orderDrPhoto1);
        item.orderDrPhoto2 = (ImageView) frameView.findViewById(R.id.orderDrPhoto2);
        item.orderDrPhoto3 = (ImageView) frameView.findViewById(R.id.orderDrPhoto3);
        item.time = (TextView) frameView.findViewById(R.id.prescriptionTime);
    }

    @Override
    protected void recycleView() {
        PrescriptionPhotoItem resolver = this.getResolver();
    }

    @Override
    protected void resolveView(PrescriptionPhotoItem item) {
        // Depends on bindViews having run first; onResolved throws if orderDrPhoto1 is still null.
        item.onResolved();
    }

    @Override
    protected void unbind() {
        PrescriptionPhotoItem resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Clears only when an item is attached and isNullable is true; the item then drops its
        // views from this frame, and the binder drops its reference to the item and the animation
        // resolver.
        if (resolver != null && nullable) {
            resolver.orderDrPhoto1 = null;
            resolver.orderDrPhoto2 = null;
            resolver.orderDrPhoto3 = null;
            resolver.time = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }

    }
}
