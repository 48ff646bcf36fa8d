/*
 * Binds a VitalInfoItemView as an expandable row of the itemview_vital_info layout. bindViews
 * stores the row's title and value TextViews in the item, and resolveView fills them from its
 * VitalUnit. Tapping the row toggles it between expanded and collapsed. The other hooks do
 * nothing, and unbind leaves the item's fields set.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class VitalInfoItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<VitalInfoItemView, View> {

    @Override
    protected void bindViewPosition(VitalInfoItemView resolver, int currentPos) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void recycleView() {
        VitalInfoItemView resolver = getResolver();
    }

    /**
     * Must come after bindViews, since onResolved throws while either TextView field is null.
     */
    @Override
    protected void resolveView(VitalInfoItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindParentPosition(int parentPos) {
    }

    @Override
    protected void bindChildPosition(int childPos) {
    }

    @Override
    protected void bindExpand(VitalInfoItemView resolver) {
    }

    @Override
    protected void bindCollapse(VitalInfoItemView resolver) {
    }

    /**
     * Replaces any click listener on the row. Each tap checks the current state, so a collapsed
     * row expands and an expanded one collapses.
     */
    @Override
    protected void bindToggle(VitalInfoItemView resolver, View currentView) {
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VitalInfoItemView$ExpandableViewBinder.this.isExpanded()) {
                    VitalInfoItemView$ExpandableViewBinder.this.collapse();
                } else {
                    VitalInfoItemView$ExpandableViewBinder.this.expand();
                }

            }
        });
    }

    @Override
    protected void bindLongClick(VitalInfoItemView resolver, View currentView) {
    }

    @Override
    protected void bindClick(VitalInfoItemView resolver, View currentView) {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int expandAnimation, int collapseAnimation, View currentView) {
    }

    @Override
    protected void bindViews(VitalInfoItemView resolver, View currentView) {
        resolver.ivvi_tv_title = (TextView)currentView.findViewById(R.id.ivvi_tv_title);
        resolver.ivvi_tv_value = (TextView)currentView.findViewById(R.id.ivvi_tv_value);
    }

    public VitalInfoItemView$ExpandableViewBinder(VitalInfoItemView resolver) {
        super(resolver, R.layout.itemview_vital_info, false, false, false);
    }
}
