/*
 * Binds one investigation group row, inflated from tablet_item_investigate_expandable, to a
 * TabletInvestigateExpandableItemView that sits in a swipe-directional placeholder list. bindViews
 * copies ten child views into the item's public fields. bindClick wires the title card and the
 * add/edit label to the item's handlers. resolveView then hands over to the item's onResolved,
 * which reads those fields. When isNullable() is true, unbind clears the same fields and detaches
 * the item, so the item's view getters only succeed between bindViews and that unbind. Every swipe
 * callback is accepted and left without effect.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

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

public class TabletInvestigateExpandableItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<TabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public TabletInvestigateExpandableItemView$DirectionalViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // The ViewBinder, SwipeViewBinder and ExpandableViewBinder variants pass this same layout,
        // so the same ten ids are looked up whichever list hosts the item; the boolean is handed
        // to the base class unchanged.
        super(tabletInvestigateExpandableItemView, R.layout.tablet_item_investigate_expandable, true);
    }

    @Override
    protected void resolveView(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // onResolved reads the label, title, icon, count, nested list and expand-icon fields. It
        // throws UninitializedPropertyAccessException at the first of these that bindViews has not
        // filled for this item.
        tabletInvestigateExpandableItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        TabletInvestigateExpandableItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        TabletInvestigateExpandableItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Nothing is cleared unless an item is attached and isNullable() is true. Otherwise all
        // ten view fields are nulled through the local reference, and then the resolver and
        // animation resolver are dropped, so the item's view getters throw until a later bindViews
        // fills the fields again.
        if (resolver != null && isNullable) {
            resolver.ie_tv_expandGroupTitle = null;
            resolver.ie_tv_expandGroupCount = null;
            resolver.tiie_tv_add_edit = null;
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

    /**
     * The four float values are not used, and none of the swipe hooks from here down to
     * bindSwipingDirection touch the item, so swiping changes nothing on this row.
     */
    @Override
    protected void bindSwipeTouch(float f2, float f3, float f4, float f5) {
    }

    @Override
    protected void bindSwipeIn(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }

    @Override
    protected void bindSwipeOut(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {
    }

    @Override
    protected void bindSwipeHead(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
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
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindViewPosition(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, int position) {
        // Overwrites the item's position field each time the row is bound, so it always holds the
        // latest index given by the base class.
        tabletInvestigateExpandableItemView.position = position;
    }

    @Override
    protected void bindViews(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView itemView) {
        // Each lookup runs against the inflated row. A view of another type under one of these ids
        // fails the cast with ClassCastException, and an absent id stores null, which the item's
        // getter later turns into UninitializedPropertyAccessException.
        tabletInvestigateExpandableItemView.ie_tv_expandGroupTitle = (TextView) itemView.findViewById(R.id.ie_tv_expandGroupTitle);
        tabletInvestigateExpandableItemView.ie_tv_expandGroupCount = (TextView) itemView.findViewById(R.id.ie_tv_expandGroupCount);
        tabletInvestigateExpandableItemView.tiie_tv_add_edit = (TextView) itemView.findViewById(R.id.tiie_tv_add_edit);
        tabletInvestigateExpandableItemView.ie_phv_expandGroup = (PlaceHolderView) itemView.findViewById(R.id.ie_phv_expandGroup);
        tabletInvestigateExpandableItemView.ie_cv_iconExpand = (CardView) itemView.findViewById(R.id.ie_cv_iconExpand);
        tabletInvestigateExpandableItemView.ie_cv_groupTitle = (CardView) itemView.findViewById(R.id.ie_cv_groupTitle);
        tabletInvestigateExpandableItemView.ie_imv_icon = (ImageView) itemView.findViewById(R.id.ie_imv_icon);
        // The three timeline views are kept as plain View, so no cast is involved for them.
        tabletInvestigateExpandableItemView.ie_timeline_lineTop = itemView.findViewById(R.id.ie_timeline_lineTop);
        tabletInvestigateExpandableItemView.ie_timeline_lineBottom = itemView.findViewById(R.id.ie_timeline_lineBottom);
        tabletInvestigateExpandableItemView.ie_timeline_dot = itemView.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView itemView) {
        // Copied into a final local so the anonymous listeners below can capture it.
        final TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView2 = tabletInvestigateExpandableItemView;
        // Tapping the title card toggles the nested list through onGroupHeaderClick. Tapping the
        // add/edit label passes the item's specification to its callback, or does nothing when no
        // callback was given.
        itemView.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tabletInvestigateExpandableItemView2.onGroupHeaderClick();
            }
        });
        itemView.findViewById(R.id.tiie_tv_add_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tabletInvestigateExpandableItemView2.onAddEditClick();
            }
        });
    }

    @Override
    protected void bindLongClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView itemView) {
    }
}
