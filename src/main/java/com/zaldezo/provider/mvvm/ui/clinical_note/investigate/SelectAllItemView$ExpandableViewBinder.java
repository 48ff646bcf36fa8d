/*
 * Binds a SelectAllItemView into an expandable row of the PlaceHolderView library with the
 * item_select_all_investigate layout. bindViews stores the isai_check checkbox on the resolver
 * before resolveView calls onResolved, and bindToggle makes a tap on the whole row flip it between
 * expanded and collapsed. Unlike the other binders, unbind clears nothing here, so the resolver
 * keeps its checkbox reference.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class SelectAllItemView$ExpandableViewBinder extends ExpandableViewBinder<SelectAllItemView, View> {
    public SelectAllItemView$ExpandableViewBinder(SelectAllItemView resolver) {
        super(resolver, R.layout.item_select_all_investigate, false, false, false);
    }

    @Override
    protected void bindChildPosition(int i) {
    }

    @Override
    protected void bindParentPosition(int i) {
    }

    @Override
    protected void resolveView(SelectAllItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        SelectAllItemView resolver = getResolver();
    }

    @Override
    protected void bindViewPosition(SelectAllItemView resolver, int i) {
    }

    @Override
    protected void bindViews(SelectAllItemView resolver, View view) {
        resolver.isai_check = (AppCompatCheckBox) view.findViewById(R.id.isai_check);
    }

    @Override
    protected void bindClick(SelectAllItemView resolver, View view) {
    }

    @Override
    protected void bindToggle(SelectAllItemView resolver, View view) {
        // This listener is on the row view itself; the checkbox's own listener, set in onResolved,
        // handles checking separately.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current state decides the action: an expanded row collapses and a
                // collapsed one expands, so each tap alternates.
                if (SelectAllItemView$ExpandableViewBinder.this.isExpanded()) {
                    SelectAllItemView$ExpandableViewBinder.this.collapse();
                } else {
                    SelectAllItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    protected void bindLongClick(SelectAllItemView resolver, View view) {
    }

    @Override
    protected void bindExpand(SelectAllItemView resolver) {
    }

    @Override
    protected void bindCollapse(SelectAllItemView resolver) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int i, int i2, View view) {
    }
}
