/*
 * Binds a PrescriptionItem to the item_prescription layout as a card in the library's
 * non-directional swipe stack. The library calls bindViews to give the card's views to the item
 * and bindViewPosition to store its index. bindClick sends taps on prescriptionLayout to the
 * item's onClick, and resolveView has the item fill its views. Swipe callbacks are empty, and
 * unbind clears the item's view references when the binder is nullable.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PrescriptionItem$SwipeViewBinder extends SwipeViewBinder<PrescriptionItem, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public PrescriptionItem$SwipeViewBinder(PrescriptionItem prescriptionItem) {
        super(prescriptionItem, R.layout.item_prescription, false);
    }

    @Override
    protected void bindClick(final PrescriptionItem prescriptionItem, SwipePlaceHolderView.FrameView holder) {
        // Taps on the card outside prescriptionLayout do not reach the item.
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
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(PrescriptionItem prescriptionItem) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindViewPosition(PrescriptionItem prescriptionItem, int position) {
        // The item passes this index to its click callback; it stays -1 until this call.
        prescriptionItem.position = position;
    }

    @Override
    protected void bindViews(PrescriptionItem prescriptionItem, SwipePlaceHolderView.FrameView holder) {
        // onResolved throws if any of these is null, so binding must happen before resolving.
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
        // Fills the time, doctor name and avatar from the item's prescription.
        prescriptionItem.onResolved();
    }

    @Override
    protected void unbind() {
        PrescriptionItem prescriptionItem = getResolver();
        // Clearing needs both an attached item and a nullable binder; otherwise the item keeps its
        // views.
        boolean nullable = isNullable();
        if (prescriptionItem != null && nullable) {
            prescriptionItem.drName = null;
            prescriptionItem.time = null;
            prescriptionItem.avatar = null;
            // With the item detached, a second unbind is a no-op.
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
