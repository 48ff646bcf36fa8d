/*
 * Binds a PrescriptionItem to the item_prescription layout as a card in the library's directional
 * swipe stack. The library calls bindViews to hand the card's TextViews and ImageView to the item
 * and bindViewPosition to record its index. bindClick routes taps on prescriptionLayout to the
 * item's onClick, and resolveView lets the item fill the views. Every swipe callback is empty, so
 * swiping in any direction triggers no item logic, and unbind clears the item's view references.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PrescriptionItem$DirectionalViewBinder extends SwipeDirectionalViewBinder<PrescriptionItem, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public PrescriptionItem$DirectionalViewBinder(PrescriptionItem prescriptionItem) {
        super(prescriptionItem, R.layout.item_prescription, false);
    }

    @Override
    protected void bindClick(final PrescriptionItem prescriptionItem, SwipePlaceHolderView.FrameView holder) {
        // The listener goes on the prescriptionLayout child, not the card frame; the item's
        // onClick fires its callback only when it has both a prescription and a callback.
        holder.findViewById(R.id.prescriptionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prescriptionItem.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionItem prescriptionItem, SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindSwipeIn(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float x, float y, float dx, float dy) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindViewPosition(PrescriptionItem prescriptionItem, int position) {
        // The item passes this index to its click callback; it stays -1 until this runs.
        prescriptionItem.position = position;
    }

    @Override
    protected void bindViews(PrescriptionItem prescriptionItem, SwipePlaceHolderView.FrameView holder) {
        // Must run before resolveView, because onResolved throws if time, drName or avatar is
        // still null.
        prescriptionItem.drName = (TextView) holder.findViewById(R.id.prescriptionDrName);
        prescriptionItem.time = (TextView) holder.findViewById(R.id.prescriptionTime);
        prescriptionItem.avatar = (ImageView) holder.findViewById(R.id.prescriptionDrAvatar);
    }

    @Override
    protected void recycleView() {
        PrescriptionItem prescriptionItem = getResolver();
    }

    @Override
    protected void resolveView(PrescriptionItem prescriptionItem) {
        // Writes the date, doctor name and avatar into the views assigned in bindViews.
        prescriptionItem.onResolved();
    }

    @Override
    protected void unbind() {
        PrescriptionItem prescriptionItem = getResolver();
        // Clears only when the library reports the binder as nullable and an item is still
        // attached; otherwise the item keeps its views.
        boolean nullable = isNullable();
        if (prescriptionItem != null && nullable) {
            // After this, onResolved on the item throws until bindViews assigns fresh views.
            prescriptionItem.drName = null;
            prescriptionItem.time = null;
            prescriptionItem.avatar = null;
            // Detaching the item here means a later unbind finds no resolver and does nothing.
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
