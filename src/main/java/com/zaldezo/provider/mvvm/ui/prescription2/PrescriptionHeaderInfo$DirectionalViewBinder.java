/*
 * Binds a PrescriptionHeaderInfo item to the itemview_prescription_header_info layout for a
 * directional swipe stack of the PlaceHolderView library. bindViews stores the divider and
 * container views from the inflated frame on the item. resolveView then calls the item's
 * onResolved to fill them, and unbind clears those references again. The swipe, click, position
 * and state callbacks have empty bodies, so swiping this card runs no item code.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PrescriptionHeaderInfo$DirectionalViewBinder extends SwipeDirectionalViewBinder<PrescriptionHeaderInfo 
, SwipePlaceHolderView.FrameView
, SwipeDirectionalView.SwipeDirectionalOption
, SwipeDecor
> {

    public PrescriptionHeaderInfo$DirectionalViewBinder(PrescriptionHeaderInfo provider) {
        // Every binder for this item in the package inflates the same layout id, so the view ids
        // looked up in bindViews must exist in that layout.
        super(provider,R.layout.itemview_prescription_header_info,false);
    }

    @Override
    protected void resolveView(PrescriptionHeaderInfo prescriptionHeaderInfo) {
        // onResolved reads both ipm_divider and iphi_container, so bindViews must already have
        // stored them on this same item.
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
        // Cleanup happens only when a resolver is attached and the base binder reports
        // isNullable(); if either check fails, the item keeps its view references.
        if(resolver != null && isNullabble){
            resolver.ipm_divider = null;
            resolver.iphi_container = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(PrescriptionHeaderInfo prescriptionHeaderInfo, SwipePlaceHolderView.FrameView view) {
        // The field named ipm_divider receives the view with id iphi_divider; these two
        // assignments are what onResolved later reads.
        prescriptionHeaderInfo.ipm_divider = view.findViewById(R.id.iphi_divider);
        prescriptionHeaderInfo.iphi_container = view.findViewById(R.id.iphi_container);
    }

    @Override
    protected void bindClick(PrescriptionHeaderInfo prescriptionHeaderInfo, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirectional) {

    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirectional) {

    }

    @Override
    protected void bindSwipeHead(PrescriptionHeaderInfo prescriptionHeaderInfo) {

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
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirectional) {

    }

    @Override
    protected void bindSwipeOut(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }
}
