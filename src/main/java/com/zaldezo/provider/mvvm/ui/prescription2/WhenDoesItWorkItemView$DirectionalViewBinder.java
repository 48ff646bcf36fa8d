/*
 * Binds a WhenDoesItWorkItemView to the item_when_does_it_work layout for a swipe-directional
 * placeholder list. bindViews fills the item's public view fields and bindViewPosition stores its
 * index. resolveView then calls onResolved to draw the item, and bindClick routes clicks on the
 * ihdiw_root view to onItemClicked. The swipe, touch and long-click callbacks are all empty, so
 * swiping or dragging changes nothing on the item. unbind drops the view references when the
 * binder allows it.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class WhenDoesItWorkItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<WhenDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public WhenDoesItWorkItemView$DirectionalViewBinder(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        super(whenDoesItWorkItemView, R.layout.item_when_does_it_work, false);
    }

    @Override
    protected void bindClick(final WhenDoesItWorkItemView itemView, SwipePlaceHolderView.FrameView view) {
        // The listener captures the item, so every click reports the entry bound at this moment.
        view.findViewById(R.id.ihdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                itemView.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(WhenDoesItWorkItemView whenDoesItWorkItemView, SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindSwipeIn(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float x, float y, float absX, float absY) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindViewPosition(WhenDoesItWorkItemView whenDoesItWorkItemView, int viewPosition) {
        // The stored index is later compared with listSize in onResolved to decide whether the
        // divider shows.
        whenDoesItWorkItemView.position = viewPosition;
    }

    @Override
    protected void bindViews(WhenDoesItWorkItemView whenDoesItWorkItemView, SwipePlaceHolderView.FrameView view) {
        // These assignments must happen before resolveView, because onResolved uses titleTextView
        // and checkBox without null checks.
        whenDoesItWorkItemView.titleTextView = (TextView) view.findViewById(R.id.iwdiw_title_tv);
        whenDoesItWorkItemView.checkBox = (AppCompatCheckBox) view.findViewById(R.id.iwdiw_check_box);
        whenDoesItWorkItemView.divider = view.findViewById(R.id.iwdiw_divider);
    }

    @Override
    protected void recycleView() {
        WhenDoesItWorkItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        whenDoesItWorkItemView.onResolved();
    }

    @Override
    protected void unbind() {
        WhenDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Only when a resolver exists and the binder is nullable are the three view fields cleared
        // and the resolvers detached; otherwise the item keeps its views.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.checkBox = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
