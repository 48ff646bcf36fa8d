/*
 * Binds an AppoinmentDateItemView to the appoinment_date_item layout inside an expandable list.
 * bindViews stores the tvDate view on the item, bindViewPosition records its index, and
 * resolveView writes the date text into that view. bindToggle makes a tap on the whole row flip
 * the expanded state. The click, long click, expand, collapse and position hooks are empty.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class AppoinmentDateItemView$ExpandableViewBinder extends ExpandableViewBinder<AppoinmentDateItemView, android.view.View> {
    public AppoinmentDateItemView$ExpandableViewBinder(AppoinmentDateItemView resolver) {
        super(resolver, R.layout.appoinment_date_item, false, false, false);
    }

    protected void resolveView(AppoinmentDateItemView resolver) {
        // Needs bindViews to have set tvDate first, since onResolved writes the date through that
        // field.
        resolver.onResolved();
    }

    protected void recycleView() {
        AppoinmentDateItemView resolver = this.getResolver();
    }

    protected void bindViewPosition(AppoinmentDateItemView resolver, int position) {
        resolver.position = position;
    }

    protected void bindViews(AppoinmentDateItemView resolver, android.view.View v) {
        // A missing tvDate id leaves the field null, and a non-TextView view there throws
        // ClassCastException.
        resolver.tvDate = (android.widget.TextView)v.findViewById(R.id.tvDate);
    }

    protected void bindClick(AppoinmentDateItemView resolver, android.view.View v) {
    }

    protected void bindLongClick(AppoinmentDateItemView resolver, android.view.View v) {
    }

    protected void bindToggle(AppoinmentDateItemView resolver, android.view.View v) {
        v.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(android.view.View view) {
                // Each tap reads the current state and calls the opposite method, so repeated taps
                // alternate between expand and collapse.
                if(AppoinmentDateItemView$ExpandableViewBinder.this.isExpanded()) {
                    AppoinmentDateItemView$ExpandableViewBinder.this.collapse();
                } else {
                    AppoinmentDateItemView$ExpandableViewBinder.this.expand();
                }

            }
        });
    }

    protected void bindParentPosition(int parentPosition) {
    }

    protected void bindChildPosition(int childPosition) {
    }

    protected void bindExpand(AppoinmentDateItemView resolver) {
    }

    protected void bindCollapse(AppoinmentDateItemView resolver) {
    }

    /** @deprecated */
    protected void bindAnimation(int toHeight, int fromHeight, android.view.View layout) {
    }

    /** @deprecated */
    protected void unbind() {
    }
}
