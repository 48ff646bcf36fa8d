/*
 * Connects an ExpandableItemView to the item_expandable layout when the item sits in a swipe
 * directional placeholder view. bindViews copies each layout view into the item's public fields,
 * bindViewPosition stores the adapter position, bindClick wires the title card to the item's
 * expand toggle, and resolveView runs onResolved to fill the views. onResolved reads those fields
 * and the position, so both must be set before it runs. Every swipe and direction hook is left
 * empty, so swiping never changes the item itself, and unbind releases the views by nulling the
 * fields.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ExpandableItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<ExpandableItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public ExpandableItemView$DirectionalViewBinder(ExpandableItemView expandableItemView) {
        // Always inflates item_expandable, so every id looked up in bindViews must exist in that
        // layout.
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
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(ExpandableItemView resolver) {
        // All display work is left to the item, and the getter checks inside onResolved throw if
        // bindViews has not filled the fields yet.
        resolver.onResolved();
    }

    @Override
    protected void unbind() {
        ExpandableItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Clears only when a resolver is still attached and isNullable() is true; otherwise the
        // item keeps references to its old views. The fields are written directly, which skips the
        // item's non-null setters, and afterwards each view getter on the item throws until
        // bindViews runs again.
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
        // onResolved compares this value with the item's lastPos to decide which timeline segments
        // to hide, so it must be current before resolveView.
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemView resolver, SwipePlaceHolderView.FrameView holder) {
        // Each cast fails with ClassCastException if the layout's widget type differs, and a
        // missing id leaves the field null so the matching getter throws later.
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
        // Only the title card reacts to taps. A tap flips the item's own expanded flag and shows
        // or hides its children, and long clicks are ignored.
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
