/*
 * Binds ExpandableItemViewV2 to the item_expandable_v2 layout as a card in a swipe stack that does
 * not track direction. bindViews fills the resolver's view fields and bindViewPosition sets its
 * position, and onResolved (called from resolveView) needs both: it throws on a null view and uses
 * position to choose timeline segments. A tap on the title card is passed on to the resolver's
 * expand toggle. The swipe hooks do nothing, and unbind undoes bindViews.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ExpandableItemViewV2$SwipeViewBinder extends SwipeViewBinder<ExpandableItemViewV2, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

    public ExpandableItemViewV2$SwipeViewBinder(ExpandableItemViewV2 resolver) {
        super(resolver, R.layout.item_expandable_v2, true);
    }

    @Override
    protected void resolveView(ExpandableItemViewV2 resolver) {
        // Must come after bindViews; otherwise the first null check in onResolved throws.
        resolver.onResolved();
    }

    @Override
    protected void bindSwipeIn(ExpandableItemViewV2 resolver) {
    }

    @Override
    protected void bindSwipeOut(ExpandableItemViewV2 resolver) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindSwipeHead(ExpandableItemViewV2 resolver) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemViewV2 resolver = getResolver();
    }

    @Override
    protected void bindViewPosition(ExpandableItemViewV2 resolver, int position) {
        // Example: with lastPos 0, position 0 makes onResolved hide the dot and both timeline
        // lines.
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemViewV2 resolver, SwipePlaceHolderView.FrameView mainView) {
        resolver.ie_tv_expandGroupTitle = (TextView) mainView.findViewById(R.id.ie_tv_expandGroupTitle);
        resolver.ie_tv_expandGroupCount = (TextView) mainView.findViewById(R.id.ie_tv_expandGroupCount);
        resolver.ie_phv_expandGroup = (PlaceHolderView) mainView.findViewById(R.id.ie_phv_expandGroup);
        resolver.ie_cv_iconExpand = (CardView) mainView.findViewById(R.id.ie_cv_iconExpand);
        resolver.ie_cv_groupTitle = (CardView) mainView.findViewById(R.id.ie_cv_groupTitle);
        resolver.ie_imv_icon = (ImageView) mainView.findViewById(R.id.ie_imv_icon);
        resolver.ie_timeline_lineTop = mainView.findViewById(R.id.ie_timeline_lineTop);
        resolver.ie_timeline_lineBottom = mainView.findViewById(R.id.ie_timeline_lineBottom);
        resolver.ie_timeline_dot = mainView.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(ExpandableItemViewV2 resolver, SwipePlaceHolderView.FrameView mainView) {
        // Each tap calls onGroupHeaderClick, which switches between rebuilding the child list and
        // clearing it.
        mainView.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                resolver.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableItemViewV2 resolver, SwipePlaceHolderView.FrameView mainView) {
    }

    @Override
    protected void unbind() {
        ExpandableItemViewV2 resolver = getResolver();
        final boolean autoUnbind = isNullable();
        // Does nothing when the resolver is already gone or isNullable() is false. Otherwise it
        // nulls every field that bindViews set, so the resolver's getters throw until the views
        // are bound again, and then releases the resolver and the animation resolver.
        if (resolver != null && autoUnbind) {
            resolver.ie_tv_expandGroupTitle = null;
            resolver.ie_tv_expandGroupCount = null;
            resolver.ie_phv_expandGroup = null;
            resolver.ie_cv_iconExpand = null;
            resolver.ie_cv_groupTitle = null;
            resolver.ie_imv_icon = null;
            resolver.ie_timeline_lineTop = null;
            resolver.ie_timeline_lineBottom = null;
            resolver.ie_timeline_dot = null;


            this.setResolver(null);
            this.setAnimationResolver(null);
        }
    }
}
