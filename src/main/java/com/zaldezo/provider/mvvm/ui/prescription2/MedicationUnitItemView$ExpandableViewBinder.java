/*
 * Binds the same medication unit row for an expandable list. The row fills its name and divider,
 * reports taps on its root view through the item's callback, and toggles its own expanded state
 * when the row view is clicked. The expand, collapse, parent and child position hooks do nothing,
 * so expanding leaves the item's content as it was.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class MedicationUnitItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<MedicationUnitItemView, android.view.View> {

    public MedicationUnitItemView$ExpandableViewBinder(MedicationUnitItemView resolver) {
        super(resolver, R.layout.item_medication_selection_shared, false, false, false);
    }

    @Override
    protected void bindViewPosition(MedicationUnitItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindToggle(MedicationUnitItemView resolver, android.view.View viewHolder) {
        // Taps on the row view switch between expanded and collapsed using the binder's own state,
        // not any state on the item.
        viewHolder.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The qualified this reaches the binder, because a plain this here would mean the
                // anonymous listener.
                if (MedicationUnitItemView$ExpandableViewBinder.this.isExpanded())
                    collapse();
                else
                    expand();
            }
        });
    }

    @Override
    protected void bindViews(MedicationUnitItemView resolver, android.view.View viewHolder) {
        resolver.name = (TextView) viewHolder.findViewById(R.id.imss_name_tv);
        resolver.divider = viewHolder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
    }

    @Override
    protected void bindChildPosition(int childPosition) {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int parentOffset, int viewPosition, View layoutView) {
    }

    @Override
    protected void bindCollapse(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindExpand(MedicationUnitItemView resolver) {
    }

    @Override
    protected void bindClick(MedicationUnitItemView resolver, android.view.View viewHolder) {
        // A View holds a single OnClickListener, so if imss_root is the same view passed to
        // bindToggle, whichever binding runs later decides whether a tap selects or toggles.
        viewHolder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onClick();
            }
        });
    }

    @Override
    protected void bindLongClick(MedicationUnitItemView resolver, android.view.View viewHolder) {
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
    @Deprecated
    protected void unbind() {
    }

}
