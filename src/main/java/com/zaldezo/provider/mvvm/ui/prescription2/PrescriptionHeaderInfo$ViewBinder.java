/*
 * Binds a PrescriptionHeaderInfo item to its header layout for a plain PlaceHolderView list, and
 * serves as the base that the load-more binder extends. bindViews looks up the divider and
 * container views and stores them on the item. resolveView then lets the item fill them, and
 * unbind releases them when allowed.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PrescriptionHeaderInfo$ViewBinder extends ViewBinder<PrescriptionHeaderInfo 
, View
> {

    public PrescriptionHeaderInfo$ViewBinder(PrescriptionHeaderInfo itemView) {
        super(itemView,R.layout.itemview_prescription_header_info,false);
    }

    @Override
    protected void resolveView(PrescriptionHeaderInfo prescriptionHeaderInfo) {
        prescriptionHeaderInfo.onResolved();
    }

    @Override
    protected void recycleView() {
        PrescriptionHeaderInfo resolver = getResolver();
    }

    @Override
    protected void unbind() {
        PrescriptionHeaderInfo resolver = getResolver();
        boolean isNullabble = isNullable();
        // Nothing is cleared unless a resolver is attached and isNullable() reports true.
        if(resolver != null && isNullabble){
            resolver.ipm_divider = null;
            resolver.iphi_container = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {
        // The lookups search the inflated item view, so they find only ids present in
        // itemview_prescription_header_info.
        prescriptionHeaderInfo.ipm_divider = view.findViewById(R.id.iphi_divider);
        prescriptionHeaderInfo.iphi_container = view.findViewById(R.id.iphi_container);
    }

    @Override
    protected void bindClick(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {

    }

    @Override
    protected void bindLongClick(PrescriptionHeaderInfo prescriptionHeaderInfo, View view) {

    }

    @Override
    protected void bindViewPosition(PrescriptionHeaderInfo prescriptionHeaderInfo, int pos) {

    }
}
