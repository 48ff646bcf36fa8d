/*
 * Binds YesNoItemView to item_yesno_clinical_note as an expandable item. It fills the resolver's
 * radio fields, resolves the row through onResolved, and makes a tap on the whole item switch it
 * between expanded and collapsed. unbind is left empty here, so the resolver's view fields stay
 * set.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldezo.provider.R;

public class YesNoItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<YesNoItemView, View> {
    public YesNoItemView$ExpandableViewBinder(YesNoItemView resolver) {
        super(resolver, R.layout.item_yesno_clinical_note, false, false, false);
    }

    @Override
    protected void bindCollapse(YesNoItemView resolver) {
    }

    @Override
    protected void bindExpand(YesNoItemView resolver) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    protected void bindClick(YesNoItemView resolver, View itemView) {
    }

    @Override
    protected void bindLongClick(YesNoItemView resolver, View itemView) {
    }

    @Override
    protected void bindViewPosition(YesNoItemView resolver, int position) {
    }

    @Override
    protected void bindToggle(YesNoItemView resolver, View itemView) {
        // The listener covers the whole item view, so a tap anywhere outside the radio buttons
        // toggles expansion.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state decides the action; an expanded item collapses and any other
                // item expands.
                if(YesNoItemView$ExpandableViewBinder.this.isExpanded()) {
                    YesNoItemView$ExpandableViewBinder.this.collapse();
                } else {
                    YesNoItemView$ExpandableViewBinder.this.expand();
                }

            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int expandAnimation, int collapseAnimation, View view) {
    }

    @Override
    protected void bindChildPosition(int position) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    protected void bindViews(YesNoItemView resolver, View itemView) {
        // Same lookups as the other binders; the fields must be filled before resolveView calls
        // onResolved.
        resolver.iync_container = (RadioGroup)itemView.findViewById(R.id.iync_container);
        resolver.iync_yes = (RadioButton)itemView.findViewById(R.id.iync_yes);
        resolver.iync_no = (RadioButton)itemView.findViewById(R.id.iync_no);
    }

    @Override
    protected void recycleView() {
        YesNoItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(YesNoItemView resolver) {
        // onResolved reads the fields set in bindViews, so this step depends on that binding.
        resolver.onResolved();
    }
}
