/*
 * Binds a TabletWhenDoesItWorkItemView to the tablet_item_when_does_it_work row for an expandable
 * list. It stores the position and checkbox on the item, forwards taps on the row root to
 * onItemClicked, and calls onResolved to draw the row. bindToggle makes a tap on the whole row
 * switch between expanded and collapsed. Expand, collapse and position hooks are empty, and unbind
 * releases nothing, so the item keeps its checkbox reference.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class TabletWhenDoesItWorkItemView$ExpandableViewBinder extends ExpandableViewBinder<TabletWhenDoesItWorkItemView, View> {

    public TabletWhenDoesItWorkItemView$ExpandableViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver, R.layout.tablet_item_when_does_it_work, false, false, false);
    }


    @Override
    protected void bindViewPosition(@NonNull TabletWhenDoesItWorkItemView resolver, int adapterPos) {
        // Overwritten on every bind, so it always holds the latest adapter index.
        resolver.position = adapterPos;
    }

    @Override
    protected void bindViews(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
        // Must be set before resolveView, because onResolved reads this checkbox.
        resolver.tfpf_cb = (CheckBox) view.findViewById(R.id.tfpf_cb);
    }

    @Override
    protected void bindClick(@NonNull final TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
        view.findViewById(R.id.tiwdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
    }

    @Override
    protected void bindToggle(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull View view) {
        // The current state from isExpanded decides the action: an expanded row collapses, a
        // collapsed one expands.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    /**
     * The item is not told when it expands or collapses.
     */
    @Override
    protected void bindExpand(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindCollapse(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    /**
     * Parent and child positions are not stored on the item.
     */
    @Override
    protected void bindChildPosition(int childPos) {
    }

    @Override
    protected void bindParentPosition(int parentPos) {
    }

    @Deprecated
    @Override
    protected void bindAnimation(int animationStart, int animationEnd, @NonNull View view) {
    }

    @Override
    protected void resolveView(@NonNull TabletWhenDoesItWorkItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        // Recycling leaves the item's fields as they are.
        TabletWhenDoesItWorkItemView resolver = getResolver();
    }

    @Deprecated
    @Override
    protected void unbind() {
    }

}
