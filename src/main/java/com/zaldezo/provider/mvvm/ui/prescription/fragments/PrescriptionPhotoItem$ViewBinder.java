/*
 * Binds a PrescriptionPhotoItem to a plain item_prescription_photo row, and is the base that the
 * load-more binder extends. bindViews and bindViewPosition fill the item's public fields, and
 * bindClick sends orderLayout taps to item.onClick. resolveView calls item.onResolved, which reads
 * those fields to show the date and the photos. unbind can clear the fields again.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PrescriptionPhotoItem$ViewBinder extends ViewBinder<PrescriptionPhotoItem, View> {
    public PrescriptionPhotoItem$ViewBinder(PrescriptionPhotoItem data) {
        super(data, R.layout.item_prescription_photo, true);
    }

    @Override
    protected void bindClick(final PrescriptionPhotoItem data, View viewHolder) {
        // orderLayout must exist in the row layout, or findViewById returns null and this call
        // throws.
        viewHolder.findViewById(R.id.orderLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                data.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionPhotoItem item, View view) {
    }

    @Override
    protected void bindViewPosition(PrescriptionPhotoItem item, int position) {
        item.position = position;
    }

    @Override
    protected void bindViews(PrescriptionPhotoItem item, View view) {
        item.orderDrPhoto1 = (ImageView) view.findViewById(R.id.orderDrPhoto1);
        item.orderDrPhoto2 = (ImageView) view.findViewById(R.id.orderDrPhoto2);
        item.orderDrPhoto3 = (ImageView) view.findViewById(R.id.orderDrPhoto3);
        item.time = (TextView) view.findViewById(R.id.prescriptionTime);
    }

    @Override
    protected void recycleView() {
        PrescriptionPhotoItem resolver = this.getResolver();
    }

    @Override
    protected void resolveView(PrescriptionPhotoItem item) {
        // bindViews must come first; onResolved throws if orderDrPhoto1 is still null.
        item.onResolved();
    }

    @Override
    protected void unbind() {
        PrescriptionPhotoItem resolver = this.getResolver();
        boolean nullable = this.isNullable();
        // Clears only when an item is attached and isNullable is true; otherwise the item stays
        // tied to the old views.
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
