/*
 * Binds a HowDoesItWorkItemView to item_medication_selection_shared as an expandable list entry.
 * bindViews stores the title and divider on the item, and resolveView then fills them through
 * onResolved. A click on imss_root calls onItemClicked, while a click on the whole content view
 * toggles the expanded state. The expand, collapse, position and animation hooks are empty, and
 * unbind leaves the item's view fields set.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class HowDoesItWorkItemView$ExpandableViewBinder extends ExpandableViewBinder<HowDoesItWorkItemView, View> {
    public HowDoesItWorkItemView$ExpandableViewBinder(HowDoesItWorkItemView __Resolver) {
        super(__Resolver, R.layout.item_medication_selection_shared, false, false, false);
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
        // Stored so onResolved can hide or show the divider by index.
        iView.position = i;
    }

    @Override
    protected void bindViews(HowDoesItWorkItemView tag, View _contentView) {
        tag.titleTextView = (TextView) _contentView.findViewById(R.id.imss_name_tv);
        tag.divider = _contentView.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindChildPosition(int i) {
    }

    @Override
    protected void bindParentPosition(int i) {
    }

    @Override
    protected void bindExpand(HowDoesItWorkItemView tag) {
    }

    @Override
    protected void bindCollapse(HowDoesItWorkItemView tag) {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int i, int i2, View layout_1) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void bindLongClick(HowDoesItWorkItemView tag, View _contentView) {
    }

    @Override
    protected void bindClick(HowDoesItWorkItemView tag, View _contentView) {
        // Only the imss_root child reports selection; the toggle listener sits on the content view
        // itself.
        _contentView.findViewById(R.id.imss_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.onItemClicked();
            }
        });
    }

    @Override
    protected void bindToggle(HowDoesItWorkItemView tag, View _contentView) {
        _contentView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Each click flips the state: an expanded entry collapses and a collapsed one
                // expands.
                if (HowDoesItWorkItemView$ExpandableViewBinder.this.isExpanded()) {
                    HowDoesItWorkItemView$ExpandableViewBinder.this.collapse();
                } else {
                    HowDoesItWorkItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }
}
