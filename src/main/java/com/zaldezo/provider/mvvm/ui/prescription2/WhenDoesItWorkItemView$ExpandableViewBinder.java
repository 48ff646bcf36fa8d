/*
 * Binds a WhenDoesItWorkItemView to the item_when_does_it_work layout for an expandable
 * placeholder list. It fills the same view fields, position and click routing as the other binders
 * and draws the item through onResolved. It also toggles the item between expanded and collapsed
 * on each click of its view. Expand, collapse, parent and child callbacks are empty, and unbind
 * clears nothing, so the item's view references stay set.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class WhenDoesItWorkItemView$ExpandableViewBinder extends ExpandableViewBinder<WhenDoesItWorkItemView, View> {
    @Override
    protected void bindExpand(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindLongClick(WhenDoesItWorkItemView whenDoesItWorkItemView, View view) {
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
    }

    public WhenDoesItWorkItemView$ExpandableViewBinder(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        super(whenDoesItWorkItemView, R.layout.item_when_does_it_work, false, false, false);
    }

    @Override
    protected void bindToggle(WhenDoesItWorkItemView whenDoesItWorkItemView, View view) {
        // The whole item view toggles, separately from the ihdiw_root listener set in bindClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at click time, so successive clicks alternate: expanded
                // becomes collapsed, then expanded again.
                if (WhenDoesItWorkItemView$ExpandableViewBinder.this.isExpanded()) {
                    WhenDoesItWorkItemView$ExpandableViewBinder.this.collapse();
                } else {
                    WhenDoesItWorkItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int viewPosition, int animationStartDelay, View view) {
    }

    @Override
    protected void bindChildPosition(int childPosition) {
    }

    @Override
    protected void bindCollapse(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    @Override
    protected void bindViewPosition(WhenDoesItWorkItemView whenDoesItWorkItemView, int viewPosition) {
        // Feeds onResolved's divider check against listSize.
        whenDoesItWorkItemView.position = viewPosition;
    }

    @Override
    protected void bindViews(WhenDoesItWorkItemView whenDoesItWorkItemView, View view) {
        // Must run before resolveView, since onResolved reads these fields without null checks.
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
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void bindClick(final WhenDoesItWorkItemView itemView, View view) {
        // Clicks on ihdiw_root report the bound entry through the item's selection callback.
        view.findViewById(R.id.ihdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                itemView.onItemClicked();
            }
        });
    }
}
