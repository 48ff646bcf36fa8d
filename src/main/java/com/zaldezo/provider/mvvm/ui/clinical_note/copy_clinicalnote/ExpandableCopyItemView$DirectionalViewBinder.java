/*
 * Connects an ExpandableCopyItemView to a card in a SwipePlaceHolderView that uses directional
 * swipes. bindViews looks up the six child views of the item_expandable_copy layout and stores
 * them in the item's public fields. bindClick routes taps on the group-title card to
 * onGroupHeaderClick, and resolveView hands control to onResolved, which fills those views.
 * bindViewPosition copies the adapter position onto the item, while the swipe, touch and direction
 * callbacks leave the item unchanged. unbind undoes the field wiring so the item stops holding the
 * card's views.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ExpandableCopyItemView$DirectionalViewBinder
        extends SwipeDirectionalViewBinder<ExpandableCopyItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public ExpandableCopyItemView$DirectionalViewBinder(ExpandableCopyItemView resolver) {
        // Every binder in this package inflates the same item_expandable_copy layout, so each view
        // id looked up below must exist in that layout.
        super(resolver, R.layout.item_expandable_copy, true);
    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection directional) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipingDirection(SwipeDirection directional) {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void bindViewPosition(ExpandableCopyItemView textPojo, int position) {
        // Overwritten on every bind, so the item's position field always reflects the latest
        // adapter position rather than the first one.
        textPojo.position = position;
    }

    @Override
    protected void bindSwipeTouch(float x, float y, float initTouchX, float initTouchY) {

    }

    @Override
    protected void bindSwipeHead(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindViews(ExpandableCopyItemView textPojo, SwipePlaceHolderView.FrameView swipeIn) {

        // Lookups run against the bound card and are written straight into the item.
        // onGroupHeaderClick and onResolved dereference these fields without null checks, so this
        // must run before either of them. An id missing from the layout makes findViewById return
        // null into the field.
        textPojo.iec_tv_expandGroupTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupTitle);
        textPojo.iec_tv_expandGroupSubTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupSubTitle);
        textPojo.iec_phv_expandGroup = swipeIn.findViewById(R.id.iec_phv_expandGroup);
        textPojo.iec_cv_iconExpand = swipeIn.findViewById(R.id.iec_cv_iconExpand);
        textPojo.iec_cv_groupTitle = swipeIn.findViewById(R.id.iec_cv_groupTitle);
        textPojo.iec_imv_icon = swipeIn.findViewById(R.id.iec_imv_icon);
    }

    @Override
    protected void bindClick(ExpandableCopyItemView itemView, SwipePlaceHolderView.FrameView swipeOut) {
        // The listener captures this item instance, so a tap on the title card toggles that item's
        // nested group.
        swipeOut.findViewById(R.id.iec_cv_groupTitle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                itemView.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableCopyItemView textPojo, SwipePlaceHolderView.FrameView swipeOut) {

    }

    @Override
    protected void bindSwipeOut(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindSwipeIn(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection directional) {

    }

    @Override
    protected void recycleView() {
        ExpandableCopyItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ExpandableCopyItemView resolver = getResolver();
        // Fields are cleared only while a resolver is still attached and isNullable() reports
        // true; otherwise the item keeps its view references.
        if (resolver != null && isNullable()) {

            resolver.iec_tv_expandGroupTitle = null;
            resolver.iec_tv_expandGroupSubTitle = null;
            resolver.iec_phv_expandGroup = null;
            resolver.iec_cv_iconExpand = null;
            resolver.iec_cv_groupTitle = null;
            resolver.iec_imv_icon = null;
            // The resolvers are dropped only after the fields are cleared, because the fields are
            // reached through the resolver fetched above.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void resolveView(ExpandableCopyItemView textPojo) {
        // onResolved writes into the bound view fields, so bindViews must already have filled
        // them.
        textPojo.onResolved();
    }
}
