/*
 * Binds a HowDoesItWorkItemView to the item_medication_selection_shared layout inside a
 * directional swipe card stack. bindViews stores the title TextView and the divider on the item,
 * bindViewPosition stores its index, and resolveView calls onResolved, which throws if the views
 * were not bound first. Clicks on the imss_root view call onItemClicked, and unbind drops the view
 * references. Every swipe hook is empty, so swiping changes nothing on the item.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class HowDoesItWorkItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<HowDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public HowDoesItWorkItemView$DirectionalViewBinder(HowDoesItWorkItemView __Resolver) {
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
        // onResolved compares this index with the list size to set the divider's visibility.
        iView.position = i;
    }

    @Override
    protected void bindViews(HowDoesItWorkItemView tag, SwipePlaceHolderView.FrameView holder) {
        tag.titleTextView = (TextView) holder.findViewById(R.id.imss_name_tv);
        tag.divider = holder.findViewById(R.id.imss_divider);
    }

    /**
     * The swipe view, head, direction, touch and state callbacks below do nothing for this item.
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
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeTouch(float f, float f2, float f3, float f4) {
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
    protected void bindSwipeInDirectional(SwipeDirection dir) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection dir) {
    }

    @Override
    protected void unbind() {
        HowDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Cleanup runs only when an item is still attached and the binder is nullable; it clears
        // the item's view fields and detaches the item and its animation resolver from the binder.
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
        // The listener captures tag, so clicks go to the item bound here.
        holder.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.onItemClicked();
            }
        });
    }
}
