/*
 * Connects a MedicationUnitItemView to a row built from the shared medication selection layout
 * inside a SwipePlaceHolderView that tracks swipe direction. The item receives its position, then
 * the name and divider views found by id, then a click listener on the root view, and resolveView
 * finally lets the item fill the row itself. Every swipe, direction and touch hook is empty, so
 * swiping never changes the item. When the binder is nullable, unbind drops the item's view
 * references and the binder's links.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class MedicationUnitItemView$DirectionalViewBinder extends com.mindorks.placeholderview.SwipeDirectionalViewBinder<MedicationUnitItemView, SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {

    public MedicationUnitItemView$DirectionalViewBinder(MedicationUnitItemView resolver) {
        super(resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void bindSwipeIn(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeOutDirectional(com.mindorks.placeholderview.SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInDirectional(com.mindorks.placeholderview.SwipeDirection direction) {
    }

    @Override
    protected void bindSwipingDirection(com.mindorks.placeholderview.SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    @Override
    protected void bindViewPosition(MedicationUnitItemView resolver, int position) {
        // onResolved passes this value to the divider check, so a row resolved while it still
        // holds the constructor's -1 gets the divider decision for position -1.
        resolver.position = position;
    }

    @Override
    protected void bindSwipeHead(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView viewHolder) {
    }

    @Override
    protected void bindViews(MedicationUnitItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView holder) {
        // The cast assumes imss_name_tv is a TextView, and onResolved calls setText on name
        // without a null check, so the layout must contain this id.
        resolver.name = (TextView) holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(MedicationUnitItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView holder) {
        // The listener captures this resolver, so a tap reports that item's own MedicationUnit to
        // its onSelected callback.
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(MedicationUnitItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void resolveView(MedicationUnitItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        MedicationUnitItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        MedicationUnitItemView resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.name = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}
