/*
 * Binds an InstructionItemView as a row of an expandable list, using the shared
 * medication-selection layout. It fills the item's title and divider fields from the row, records
 * the row's position, sends taps on the root view to the item, and draws the row through the
 * item's onResolved. A toggle view flips the row between expanded and collapsed. The expand,
 * collapse, parent-position and child-position hooks do nothing, and unbind leaves the item's view
 * references in place.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class InstructionItemView$ExpandableViewBinder extends ExpandableViewBinder<InstructionItemView, android.view.View> {

    public InstructionItemView$ExpandableViewBinder(InstructionItemView resolver) {
        super(resolver, R.layout.item_medication_selection_shared, false, false, false);
    }

    @Override
    protected void resolveView(InstructionItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        InstructionItemView resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void bindAnimation(int position, int isExpandedOrAnimated, android.view.View animatedView) {
    }

    @Override
    protected void bindViewPosition(InstructionItemView resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindToggle(final InstructionItemView resolver, android.view.View ratioView) {
        ratioView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Each click reads the current state from isExpanded and calls the opposite
                // action, so a collapsed row expands, and a second click collapses it again.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindExpand(InstructionItemView resolver) {
    }

    @Override
    protected void bindCollapse(InstructionItemView resolver) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void bindViews(final InstructionItemView resolver, android.view.View holder) {
        resolver.titleTextView = holder.findViewById(R.id.imss_name_tv);
        resolver.divider = holder.findViewById(R.id.imss_divider);
    }

    @Override
    protected void bindClick(final InstructionItemView resolver, android.view.View holder) {
        // As in the other binders, the listener keeps this resolver, and every tap on imss_root
        // hands the item's instruction to its selection callback.
        holder.findViewById(R.id.imss_root).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(InstructionItemView resolver, android.view.View holder) {
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
    }

    @Override
    protected void bindChildPosition(int childPosition) {
    }
}
