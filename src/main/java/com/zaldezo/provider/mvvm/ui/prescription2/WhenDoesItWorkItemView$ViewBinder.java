/*
 * Binds a WhenDoesItWorkItemView to the item_when_does_it_work layout for a plain placeholder
 * list, and is the base of the load-more binder. It fills the item's view fields and position,
 * draws the item through onResolved, and sends clicks on ihdiw_root to onItemClicked. Long clicks
 * do nothing.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class WhenDoesItWorkItemView$ViewBinder extends ViewBinder<WhenDoesItWorkItemView, View> {
    @Override
    protected void bindLongClick(WhenDoesItWorkItemView whenDoesItWorkItemView, View view) {
    }

    public WhenDoesItWorkItemView$ViewBinder(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        super(whenDoesItWorkItemView, R.layout.item_when_does_it_work, false);
    }

    @Override
    protected void bindClick(final WhenDoesItWorkItemView itemView, View view) {
        // Clicks report the entry the captured item was built with.
        view.findViewById(R.id.ihdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                itemView.onItemClicked();
            }
        });
    }

    @Override
    protected void bindViewPosition(WhenDoesItWorkItemView whenDoesItWorkItemView, int viewPosition) {
        whenDoesItWorkItemView.position = viewPosition;
    }

    @Override
    protected void bindViews(WhenDoesItWorkItemView whenDoesItWorkItemView, View view) {
        // Must precede resolveView, since onResolved uses these fields without null checks.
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
        // View references are dropped and the resolvers detached only when a resolver exists and
        // the binder is nullable.
        if (resolver != null && isNullable) {
            resolver.titleTextView = null;
            resolver.checkBox = null;
            resolver.divider = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
