/*
 * Binds a PrescriptionItem to the item_prescription layout for a plain placeholder list row. The
 * library calls bindViews to give the item its views and bindViewPosition to store the index.
 * bindClick routes taps on prescriptionLayout to the item's onClick, and resolveView lets the item
 * fill the views. unbind clears those references when the binder is nullable.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PrescriptionItem$ViewBinder extends ViewBinder<PrescriptionItem, View> {

    public PrescriptionItem$ViewBinder(PrescriptionItem prescriptionItem) {
        super(prescriptionItem, R.layout.item_prescription, false);
    }

    @Override
    protected void bindClick(final PrescriptionItem prescriptionItem, View view) {
        // Only the prescriptionLayout child reports taps; the item's onClick checks its own
        // prescription and callback.
        view.findViewById(R.id.prescriptionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prescriptionItem.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionItem prescriptionItem, View view) {
    }

    @Override
    protected void bindViewPosition(PrescriptionItem prescriptionItem, int position) {
        // The item passes this index to its click callback; it stays -1 until set.
        prescriptionItem.position = position;
    }

    @Override
    protected void bindViews(PrescriptionItem prescriptionItem, View view) {
        // onResolved throws if any of these is null, so this must run first.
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

    @Override
    protected void unbind() {
        PrescriptionItem prescriptionItem = getResolver();
        boolean nullable = isNullable();
        // Both conditions must hold; otherwise the item keeps its views and the binder keeps the
        // item.
        if (prescriptionItem != null && nullable) {
            prescriptionItem.drName = null;
            prescriptionItem.time = null;
            prescriptionItem.avatar = null;
            // Detaching the item makes any later unbind a no-op.
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
