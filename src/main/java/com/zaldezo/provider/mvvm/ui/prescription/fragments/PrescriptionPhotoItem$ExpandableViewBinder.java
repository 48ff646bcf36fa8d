/*
 * Binds a PrescriptionPhotoItem to an item_prescription_photo row as an expandable entry. It fills
 * the item's view fields and position and sets up the click handler the same way the other binders
 * do, and resolveView passes rendering to onResolved. A tap on the whole row toggles between
 * expanded and collapsed, and a tap on orderLayout runs the item's click callback. The expand,
 * collapse, parent-position and child-position hooks do nothing, and unbind is empty, so the item
 * keeps its view references after unbinding.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class PrescriptionPhotoItem$ExpandableViewBinder extends ExpandableViewBinder<PrescriptionPhotoItem, View> {

    public PrescriptionPhotoItem$ExpandableViewBinder(PrescriptionPhotoItem resolver) {
        super(resolver, R.layout.item_prescription_photo, true, false, false);
    }

    @Override
    protected void bindViews(final PrescriptionPhotoItem resolver, View view) {
        resolver.orderDrPhoto1 = (ImageView) view.findViewById(R.id.orderDrPhoto1);
        resolver.orderDrPhoto2 = (ImageView) view.findViewById(R.id.orderDrPhoto2);
        resolver.orderDrPhoto3 = (ImageView) view.findViewById(R.id.orderDrPhoto3);
        resolver.time = (TextView) view.findViewById(R.id.prescriptionTime);
    }

    @Override
    protected void bindToggle(final PrescriptionPhotoItem resolver, View view) {
        // Listener for the whole row. Once bindClick gives orderLayout its own listener,
        // orderLayout becomes clickable and takes taps inside it, so those taps do not toggle the
        // row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state on each tap, so taps alternate: collapsed to expanded,
                // then back to collapsed.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(PrescriptionPhotoItem resolver) {

    }

    @Override
    protected void bindCollapse(PrescriptionPhotoItem resolver) {

    }

    @Override
    protected void bindViewPosition(PrescriptionPhotoItem resolver, int position) {
        // Only the item's own position is stored; the parent and child positions passed to the
        // hooks below are dropped.
        resolver.position = position;
    }

    @Override
    protected void bindParentPosition(int parentPos) {

    }

    @Override
    protected void bindChildPosition(int childPos) {

    }

    @Override
    protected void bindClick(final PrescriptionPhotoItem resolver, View view) {
        // orderLayout must be present in the row's layout, or findViewById returns null and
        // setting the listener throws.
        view.findViewById(R.id.orderLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(PrescriptionPhotoItem resolver, View view) {

    }

    @Override
    protected void resolveView(PrescriptionPhotoItem resolver) {
        // bindViews must have run first, since onResolved reads the bound fields and throws if
        // orderDrPhoto1 is null.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        PrescriptionPhotoItem resolver = getResolver();
    }

    @Deprecated
    @Override
    protected void unbind() {
    }

    @Deprecated
    @Override
    protected void bindAnimation(int position, int childPosition, View view) {
    }
}
