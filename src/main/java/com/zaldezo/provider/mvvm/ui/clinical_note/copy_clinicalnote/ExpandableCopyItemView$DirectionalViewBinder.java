package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds the item to item_expandable_copy. Only position, view lookup, header click, unbind and
 * resolve do work, and every swipe hook is empty.
 */
public class ExpandableCopyItemView$DirectionalViewBinder
        extends j<ExpandableCopyItemView, l.a_2, i.a_2, g> {
    public ExpandableCopyItemView$DirectionalViewBinder(ExpandableCopyItemView resolver) {
        super(resolver, R.layout.item_expandable_copy, true);
    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeInDirectional(h directional) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipingDirection(h directional) {

    }

    @Override
    protected void bindSwipeView(l.a_2 swipeView) {

    }

    @Override
    protected void bindViewPosition(ExpandableCopyItemView textPojo, int position) {
        // Position is stored on the item and overwritten on each bind, so it is valid only while
        // the item is bound.
        textPojo.position = position;
    }

    @Override
    protected void bindSwipeTouch(float x, float y, float initTouchX, float initTouchY) {

    }

    @Override
    protected void bindSwipeHead(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindViews(ExpandableCopyItemView textPojo, l.a_2 swipeIn) {

        // Each id must exist in item_expandable_copy. If one is missing, the field stays null and
        // onResolved or onGroupHeaderClick throws.
        textPojo.iec_tv_expandGroupTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupTitle);
        textPojo.iec_tv_expandGroupSubTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupSubTitle);
        textPojo.iec_phv_expandGroup = swipeIn.findViewById(R.id.iec_phv_expandGroup);
        textPojo.iec_cv_iconExpand = swipeIn.findViewById(R.id.iec_cv_iconExpand);
        textPojo.iec_cv_groupTitle = swipeIn.findViewById(R.id.iec_cv_groupTitle);
        textPojo.iec_imv_icon = swipeIn.findViewById(R.id.iec_imv_icon);
    }

    @Override
    protected void bindClick(ExpandableCopyItemView itemView, l.a_2 swipeOut) {
        // The listener captures this item, so clicks reach the item that was bound when the
        // listener was set.
        swipeOut.findViewById(R.id.iec_cv_groupTitle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                itemView.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableCopyItemView textPojo, l.a_2 swipeOut) {

    }

    @Override
    protected void bindSwipeOut(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindSwipeIn(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindSwipeOutDirectional(h directional) {

    }

    @Override
    protected void recycleView() {
        ExpandableCopyItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ExpandableCopyItemView resolver = getResolver();
        // View references and the resolver are dropped together. After this, the item must be
        // bound again before a header click or onResolved.
        if (resolver != null && isNullable()) {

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
