/*
 * Binds an ExpandableCopyItemView to a card in a SwipePlaceHolderView that has no directional
 * callbacks. bindViews looks up the six child views of item_expandable_copy and stores them on the
 * item. bindClick sends taps on the title card to onGroupHeaderClick, and resolveView calls
 * onResolved to fill in the title, subtitle and avatar. The swipe-state, swipe-in and swipe-out
 * callbacks leave the item unchanged. unbind clears the item's view fields and detaches the
 * resolvers.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ExpandableCopyItemView$SwipeViewBinder
        extends SwipeViewBinder<ExpandableCopyItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption,
        SwipeDecor> {
    public ExpandableCopyItemView$SwipeViewBinder(ExpandableCopyItemView resolver) {
        super(resolver, R.layout.item_expandable_copy, true);
    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void bindViewPosition(ExpandableCopyItemView textPojo, int position) {
        // Overwritten on every bind, so the item's position field always holds the latest adapter
        // position.
        textPojo.position = position;
    }

    @Override
    protected void bindSwipeHead(ExpandableCopyItemView textPojo) {

    }

    @Override
    protected void bindViews(ExpandableCopyItemView textPojo, SwipePlaceHolderView.FrameView swipeIn) {

        // onGroupHeaderClick and onResolved use these fields without null checks, so they must be
        // set before either one runs. An id missing from the layout leaves the field null.
        textPojo.iec_tv_expandGroupTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupTitle);
        textPojo.iec_tv_expandGroupSubTitle = swipeIn.findViewById(R.id.iec_tv_expandGroupSubTitle);
        textPojo.iec_phv_expandGroup = swipeIn.findViewById(R.id.iec_phv_expandGroup);
        textPojo.iec_cv_iconExpand = swipeIn.findViewById(R.id.iec_cv_iconExpand);
        textPojo.iec_cv_groupTitle = swipeIn.findViewById(R.id.iec_cv_groupTitle);
        textPojo.iec_imv_icon = swipeIn.findViewById(R.id.iec_imv_icon);
    }

    @Override
    protected void bindClick(ExpandableCopyItemView itemView, SwipePlaceHolderView.FrameView swipeOut) {
        // Captures this item, so a tap on the title card expands or collapses that item's nested
        // group.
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
    protected void recycleView() {
        ExpandableCopyItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ExpandableCopyItemView resolver = getResolver();
        // Clearing happens only when a resolver is attached and this flag is true; otherwise the
        // item keeps its view references.
        boolean isNullable = isNullable();
        if (resolver != null && isNullable) {
            resolver.iec_tv_expandGroupTitle = null;
            resolver.iec_tv_expandGroupSubTitle = null;
            resolver.iec_phv_expandGroup = null;
            resolver.iec_cv_iconExpand = null;
            resolver.iec_cv_groupTitle = null;
            resolver.iec_imv_icon = null;
            // The resolvers are detached only after the fields are nulled, because the fields are
            // reached through the resolver fetched above.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void resolveView(ExpandableCopyItemView textPojo) {
        // onResolved writes into the fields set by bindViews, so those fields must already be
        // bound.
        textPojo.onResolved();
    }
}
