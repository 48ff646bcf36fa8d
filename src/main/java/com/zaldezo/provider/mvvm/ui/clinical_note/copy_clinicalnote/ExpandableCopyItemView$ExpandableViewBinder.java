/*
 * Binds an ExpandableCopyItemView as an expandable parent row in a PlaceHolderView, using the same
 * item_expandable_copy layout as the other binders. bindViews fills the item's view fields from
 * the row view, and bindClick sends taps on the title card to onGroupHeaderClick. bindToggle makes
 * the rest of the row flip the library's expanded state, and resolveView calls onResolved to write
 * the text and avatar. The expand, collapse and child or parent position callbacks leave the item
 * unchanged.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class ExpandableCopyItemView$ExpandableViewBinder
        extends ExpandableViewBinder<ExpandableCopyItemView, android.view.View> {

    public ExpandableCopyItemView$ExpandableViewBinder(ExpandableCopyItemView resolver) {
        super(resolver, R.layout.item_expandable_copy, true, false, false);
    }

    @Override
    @Deprecated
    protected void bindAnimation(int size, int time, android.view.View view) {

    }

    @Override
    protected void bindChildPosition(int position) {

    }

    @Override
    protected void bindCollapse(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindExpand(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void bindToggle(ExpandableCopyItemView textPojo, android.view.View expandCollapse) {
        // The toggle listener sits on the whole row view, while bindClick puts its own listener on
        // the title card inside the row. A clickable child consumes its touches, so taps on the
        // card run onGroupHeaderClick and taps elsewhere in the row toggle.
        expandCollapse.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The expanded flag is read at click time, so repeated taps alternate: a collapsed
                // row calls expand() and an expanded row calls collapse().
                if (isExpanded()) collapse();
                else expand();
            }
        });
    }

    @Override
    protected void bindViewPosition(ExpandableCopyItemView textPojo, int position) {
        // The item's position field is refreshed on each bind.
        textPojo.position = position;
    }

    @Override
    protected void bindViews(ExpandableCopyItemView textPojo, android.view.View expandCollapse) {
        // These fields are dereferenced by onGroupHeaderClick and onResolved, so they must be
        // filled here before either one runs.
        textPojo.iec_tv_expandGroupTitle = expandCollapse.findViewById(R.id.iec_tv_expandGroupTitle);
        textPojo.iec_tv_expandGroupSubTitle = expandCollapse.findViewById(R.id.iec_tv_expandGroupSubTitle);
        textPojo.iec_phv_expandGroup = expandCollapse.findViewById(R.id.iec_phv_expandGroup);
        textPojo.iec_cv_iconExpand = expandCollapse.findViewById(R.id.iec_cv_iconExpand);
        textPojo.iec_cv_groupTitle = expandCollapse.findViewById(R.id.iec_cv_groupTitle);
        textPojo.iec_imv_icon = expandCollapse.findViewById(R.id.iec_imv_icon);
    }

    @Override
    protected void bindClick(ExpandableCopyItemView itemView, android.view.View expandCollapse) {
        // This path works only on the item's own iec_phv_expandGroup visibility and children, and
        // leaves isExpanded() untouched.
        expandCollapse.findViewById(R.id.iec_cv_groupTitle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                itemView.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableCopyItemView textPojo, android.view.View expandCollapse) {

    }

    @Override
    protected void recycleView() {
        ExpandableCopyItemView resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {

    }

    @Override
    protected void resolveView(ExpandableCopyItemView textPojo) {
        // Relies on bindViews having set the view fields that onResolved writes to.
        textPojo.onResolved();
    }
}
