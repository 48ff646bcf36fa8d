/*
 * Binds a PrescriptionHeaderInfo item as an expandable row of the same header layout. bindViews
 * stores the divider and container views on the item, and resolveView hands them to the item's
 * onResolved for filling. A click on the row's view toggles it between expanded and collapsed
 * through the base binder. The expand, collapse and position callbacks have empty bodies.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class PrescriptionHeaderInfo$ExpandableViewBinder extends ExpandableViewBinder<PrescriptionHeaderInfo 
, View
> {

    public PrescriptionHeaderInfo$ExpandableViewBinder(PrescriptionHeaderInfo provider) {
        super(provider,R.layout.itemview_prescription_header_info,false,false,false);
    }

    @Override
    protected void resolveView(PrescriptionHeaderInfo prescriptionHeaderInfo) {
        prescriptionHeaderInfo.onResolved();
    }

    @Override
    protected void recycleView() {
        PrescriptionHeaderInfo resolver = getResolver();
    }

    @Deprecated
    @Override
    protected void unbind() {

    }

    @Override
    protected void bindViews(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {
        prescriptionHeaderInfo.ipm_divider = view.findViewById(R.id.iphi_divider);
        prescriptionHeaderInfo.iphi_container = view.findViewById(R.id.iphi_container);
    }

    @Override
    protected void bindClick(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {

    }

    @Override
    protected void bindToggle(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {
        // The listener checks isExpanded() when the click happens, not when the view is bound, so
        // each click flips the current state: an expanded row collapses and a collapsed one
        // expands.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isExpanded()) {
                    collapse();
                }else{
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }

    @Override
    protected void bindCollapse(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }

    @Override
    protected void bindLongClick(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {

    }

    @Override
    protected void bindChildPosition(int i) {

    }

    @Override
    protected void bindParentPosition(int i) {

    }

    @Override
    protected void bindViewPosition(PrescriptionHeaderInfo prescriptionHeaderInfo, int i) {

    }

    @Deprecated
    @Override
    protected void bindAnimation(int i, int i1, View view) {

    }
}
