/*
 * Binds an ExpandableCopyItemView as a plain row in a PlaceHolderView. bindViews stores the row's
 * six child views on the item, bindClick routes taps on the title card to onGroupHeaderClick, and
 * resolveView calls onResolved to show the title, subtitle and avatar. unbind later nulls the same
 * fields and detaches the resolvers. ExpandableCopyItemView$LoadMoreViewBinder extends this class
 * and inherits all of this behavior.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class ExpandableCopyItemView$ViewBinder
        extends ViewBinder<ExpandableCopyItemView, android.view.View> {
    public ExpandableCopyItemView$ViewBinder(ExpandableCopyItemView resolver) {
        // The load-more subclass also goes through this constructor, so both classes inflate
        // item_expandable_copy.
        super(resolver, R.layout.item_expandable_copy, true);
    }

    @Override
    protected void bindViewPosition(ExpandableCopyItemView textPojo, int position) {
        textPojo.position = position;
    }

    @Override
    protected void bindViews(ExpandableCopyItemView textPojo, android.view.View expandCollapse) {
        // These fields must be filled before onGroupHeaderClick or onResolved runs, because both
        // dereference them with no null check.
        textPojo.iec_tv_expandGroupTitle = expandCollapse.findViewById(R.id.iec_tv_expandGroupTitle);
        textPojo.iec_tv_expandGroupSubTitle = expandCollapse.findViewById(R.id.iec_tv_expandGroupSubTitle);
        textPojo.iec_phv_expandGroup = expandCollapse.findViewById(R.id.iec_phv_expandGroup);
        textPojo.iec_cv_iconExpand = expandCollapse.findViewById(R.id.iec_cv_iconExpand);
        textPojo.iec_cv_groupTitle = expandCollapse.findViewById(R.id.iec_cv_groupTitle);
        textPojo.iec_imv_icon = expandCollapse.findViewById(R.id.iec_imv_icon);
    }

    @Override
    protected void bindClick(ExpandableCopyItemView itemView, android.view.View expandCollapse) {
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
    protected void unbind() {
        ExpandableCopyItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Fields are cleared only when a resolver is attached and isNullable() is true. After
        // clearing, the resolver and animation resolver are detached as well.
        if (resolver != null && isNullable) {
            resolver.iec_tv_expandGroupTitle = null;
            resolver.iec_tv_expandGroupSubTitle = null;
            resolver.iec_phv_expandGroup = null;
            resolver.iec_cv_iconExpand = null;
            resolver.iec_cv_groupTitle = null;
            resolver.iec_imv_icon = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void resolveView(ExpandableCopyItemView textPojo) {
        textPojo.onResolved();
    }
}
