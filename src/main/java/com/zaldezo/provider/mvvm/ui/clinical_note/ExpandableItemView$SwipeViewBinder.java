/*
 * Binds an ExpandableItemView to item_expandable when the item sits in a swipe placeholder view
 * without directional callbacks. It follows the same flow as the directional binder. bindViews
 * copies the layout views into the item's public fields, bindViewPosition stores the position,
 * bindClick routes title card taps to the item's expand toggle, and resolveView calls onResolved,
 * which needs both the fields and the position already set. All swipe in, out, cancel and head
 * hooks are empty, so swipes leave the item's state alone. unbind releases the views and detaches
 * the resolver.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ExpandableItemView$SwipeViewBinder extends SwipeViewBinder<ExpandableItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public ExpandableItemView$SwipeViewBinder(ExpandableItemView expandableItemView) {
        super(expandableItemView, R.layout.item_expandable, true);
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindSwipeIn(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(ExpandableItemView expandableItemView) {
        // Fills the title, icon, count, timeline and child list from the item's data, and throws
        // if any bound view field is still null.
        expandableItemView.onResolved();
    }

    @Override
    protected void unbind() {
        ExpandableItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Nothing is cleared unless a resolver is attached and isNullable() is true. After
        // clearing, the item's getters throw until bindViews runs again, and the binder no longer
        // holds the item.
        if (resolver != null && isNullable) {
            resolver.ie_tv_expandGroupTitle = null;
            resolver.ie_tv_expandGroupCount = null;
            resolver.ie_phv_expandGroup = null;
            resolver.ie_cv_iconExpand = null;
            resolver.ie_cv_groupTitle = null;
            resolver.ie_imv_icon = null;
            resolver.ie_timeline_lineTop = null;
            resolver.ie_timeline_lineBottom = null;
            resolver.ie_timeline_dot = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(ExpandableItemView resolver, int position) {
        // onResolved uses this value together with lastPos: position 0 hides the top timeline
        // line, and a position equal to lastPos hides the bottom one.
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemView resolver, SwipePlaceHolderView.FrameView holder) {
        // A wrong widget type fails here with ClassCastException. A missing id leaves the field
        // null, which shows up later as an exception from the item's getter.
        resolver.ie_tv_expandGroupTitle = (TextView) holder.findViewById(R.id.ie_tv_expandGroupTitle);
        resolver.ie_tv_expandGroupCount = (TextView) holder.findViewById(R.id.ie_tv_expandGroupCount);
        resolver.ie_phv_expandGroup = (PlaceHolderView) holder.findViewById(R.id.ie_phv_expandGroup);
        resolver.ie_cv_iconExpand = (CardView) holder.findViewById(R.id.ie_cv_iconExpand);
        resolver.ie_cv_groupTitle = (CardView) holder.findViewById(R.id.ie_cv_groupTitle);
        resolver.ie_imv_icon = (ImageView) holder.findViewById(R.id.ie_imv_icon);
        resolver.ie_timeline_lineTop = holder.findViewById(R.id.ie_timeline_lineTop);
        resolver.ie_timeline_lineBottom = holder.findViewById(R.id.ie_timeline_lineBottom);
        resolver.ie_timeline_dot = holder.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(ExpandableItemView resolver, SwipePlaceHolderView.FrameView holder) {
        holder.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableItemView expandableItemView, SwipePlaceHolderView.FrameView holder) {
    }
}
