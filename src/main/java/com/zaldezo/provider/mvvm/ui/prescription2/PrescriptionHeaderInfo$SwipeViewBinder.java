/*
 * Binds a PrescriptionHeaderInfo item as a card in a swipe stack of the PlaceHolderView library,
 * inflating the shared header layout. bindViews stores the divider and container views from the
 * card frame on the item. resolveView calls the item's onResolved to fill them, and unbind drops
 * those references along with the resolver. Swipe, click and position callbacks have empty bodies,
 * so swiping runs no item code.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PrescriptionHeaderInfo$SwipeViewBinder extends SwipeViewBinder<PrescriptionHeaderInfo 
, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public PrescriptionHeaderInfo$SwipeViewBinder(PrescriptionHeaderInfo itemView) {
        super(itemView,R.layout.itemview_prescription_header_info,false);
    }

    @Override
    protected void resolveView(PrescriptionHeaderInfo prescriptionHeaderInfo) {
        // onResolved calls a method on ipm_divider, so bindViews must have filled that field on
        // this item beforehand.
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
        // Both conditions must hold; when the base binder reports isNullable() as false, the item
        // keeps its views after unbinding.
        if(resolver != null && isNullabble){
            resolver.ipm_divider = null;
            resolver.iphi_container = null;
            // Clearing the resolver and the animation resolver as well leaves this binder holding
            // no reference to the item.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(PrescriptionHeaderInfo prescriptionHeaderInfo, SwipePlaceHolderView.FrameView view) {
        prescriptionHeaderInfo.ipm_divider = view.findViewById(R.id.iphi_divider);
        prescriptionHeaderInfo.iphi_container = view.findViewById(R.id.iphi_container);
    }

    @Override
    protected void bindClick(PrescriptionHeaderInfo prescriptionHeaderInfo, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeIn(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindLongClick(PrescriptionHeaderInfo prescriptionHeaderInfo, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindViewPosition(PrescriptionHeaderInfo prescriptionHeaderInfo, int pos) {

    }

    @Override
    protected void bindSwipeHead(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }

    @Override
    protected void bindSwipeOut(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }
}
