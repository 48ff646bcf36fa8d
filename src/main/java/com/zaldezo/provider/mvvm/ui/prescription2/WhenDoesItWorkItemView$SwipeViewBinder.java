/*
 * Binds a WhenDoesItWorkItemView to the item_when_does_it_work layout for a swipe placeholder
 * list. bindViews fills the item's public view fields and bindViewPosition records its index.
 * resolveView draws the item through onResolved, and bindClick forwards clicks on ihdiw_root to
 * onItemClicked. Swipe-in, swipe-out and state callbacks are all empty, so swiping changes nothing
 * on the item. unbind releases the view references when the binder is nullable.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class WhenDoesItWorkItemView$SwipeViewBinder extends SwipeViewBinder<WhenDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    @Override
    protected void bindSwipeIn(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindSwipeOut(WhenDoesItWorkItemView whenDoesItWorkItemView) {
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
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    }

    public WhenDoesItWorkItemView$SwipeViewBinder(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        super(whenDoesItWorkItemView, R.layout.item_when_does_it_work, false);
    }

    @Override
    protected void bindClick(final WhenDoesItWorkItemView itemView, SwipePlaceHolderView.FrameView view) {
        // The listener captures the item, so a click always reports the entry bound here.
        view.findViewById(R.id.ihdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                itemView.onItemClicked();
            }
        });
    }

    @Override
    protected void bindViewPosition(WhenDoesItWorkItemView whenDoesItWorkItemView, int viewPosition) {
        // onResolved compares this index with listSize to choose the divider's visibility.
        whenDoesItWorkItemView.position = viewPosition;
    }

    @Override
    protected void bindViews(WhenDoesItWorkItemView whenDoesItWorkItemView, SwipePlaceHolderView.FrameView view) {
        // These must be set before resolveView runs, because onResolved dereferences titleTextView
        // and checkBox directly.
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
        // Drawing relies on bindViews and bindViewPosition having already filled the item's
        // fields.
        whenDoesItWorkItemView.onResolved();
    }

    @Override
    protected void unbind() {
        WhenDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Only a present resolver on a nullable binder has its view fields cleared and the binder
        // detached; otherwise nothing is released.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.checkBox = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
