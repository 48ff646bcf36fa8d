/*
 * Binds a HowDoesItWorkItemView to item_medication_selection_shared as a card in a non-directional
 * swipe stack. It stores the title and divider on the item and records the item's position, then
 * lets onResolved fill them, so bindViews must run before resolveView. Clicks on imss_root call
 * onItemClicked, unbind clears the references, and the swipe hooks are empty.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class HowDoesItWorkItemView$SwipeViewBinder extends SwipeViewBinder<HowDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public HowDoesItWorkItemView$SwipeViewBinder(HowDoesItWorkItemView __Resolver) {
        super(__Resolver, R.layout.item_medication_selection_shared, false);
    }

    @Override
    protected void resolveView(HowDoesItWorkItemView tag) {
        tag.onResolved();
    }

    @Override
    protected void recycleView() {
        HowDoesItWorkItemView tag = getResolver();
    }

    @Override
    protected void bindViewPosition(HowDoesItWorkItemView iView, int i) {
        // Used by onResolved to decide whether the divider shows.
        iView.position = i;
    }

    @Override
    protected void bindViews(HowDoesItWorkItemView tag, SwipePlaceHolderView.FrameView holder) {
        tag.titleTextView = (TextView) holder.findViewById(R.id.imss_name_tv);
        tag.divider = holder.findViewById(R.id.imss_divider);
    }

    /**
     * None of the swipe callbacks below changes the item.
     */
    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipeHead(HowDoesItWorkItemView tag) {
    }

    @Override
    protected void bindSwipeIn(HowDoesItWorkItemView tag) {
    }

    @Override
    protected void bindSwipeOut(HowDoesItWorkItemView tag) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void unbind() {
        HowDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Only a nullable binder with an attached item is cleaned up; the item's views are cleared
        // and the binder drops both resolvers.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindLongClick(HowDoesItWorkItemView tag, SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindClick(HowDoesItWorkItemView tag, SwipePlaceHolderView.FrameView holder) {
        holder.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.onItemClicked();
            }
        });
    }
}
