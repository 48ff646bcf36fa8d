/*
 * Binds one investigation group row to a TabletInvestigateExpandableItemView that sits in a swipe
 * placeholder list. bindViews fills the item's ten public view fields from
 * tablet_item_investigate_expandable, and bindClick routes taps on the title card and the add/edit
 * label to the item. resolveView then runs the item's onResolved, which depends on those fields
 * being set. When isNullable() is true, unbind clears the fields and detaches the item, after
 * which the item's view getters throw until the row is bound again. The swipe-in, swipe-out, head,
 * view and state hooks are accepted and change nothing.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class TabletInvestigateExpandableItemView$SwipeViewBinder extends SwipeViewBinder<TabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public TabletInvestigateExpandableItemView$SwipeViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // Uses the same layout as the other binders, so bindViews looks up the same ids; the
        // boolean is handed to the base class unchanged.
        super(tabletInvestigateExpandableItemView, R.layout.tablet_item_investigate_expandable, true);
    }

    @Override
    protected void resolveView(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // onResolved reads the bound view fields and throws UninitializedPropertyAccessException
        // at the first one still null.
        tabletInvestigateExpandableItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        TabletInvestigateExpandableItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Clearing happens only when an item is attached and isNullable() is true. All ten view
        // fields are nulled before the resolver and animation resolver are dropped, so the fields
        // are reset while the item is still reachable through the local reference.
        TabletInvestigateExpandableItemView resolver = getResolver();
        boolean isNullable = isNullable();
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
     * From here down to bindSwipeOutState, no hook touches the item, so swiping this row has no
     * item-level effect.
     */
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
    protected void bindViewPosition(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, int position) {
        // Stores the index supplied by the base class, replacing any earlier value when the row is
        // rebound.
        tabletInvestigateExpandableItemView.position = position;
    }

    @Override
    protected void bindViews(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView itemView) {
        // Each lookup runs against the inflated row. A wrong view type under an id throws
        // ClassCastException on the cast, and a missing id stores null, which the matching item
        // getter later reports as UninitializedPropertyAccessException.
        tabletInvestigateExpandableItemView.ie_tv_expandGroupTitle = (TextView) itemView.findViewById(R.id.ie_tv_expandGroupTitle);
        tabletInvestigateExpandableItemView.ie_tv_expandGroupCount = (TextView) itemView.findViewById(R.id.ie_tv_expandGroupCount);
        tabletInvestigateExpandableItemView.tiie_tv_add_edit = (TextView) itemView.findViewById(R.id.tiie_tv_add_edit);
        tabletInvestigateExpandableItemView.ie_phv_expandGroup = (PlaceHolderView) itemView.findViewById(R.id.ie_phv_expandGroup);
        tabletInvestigateExpandableItemView.ie_cv_iconExpand = (CardView) itemView.findViewById(R.id.ie_cv_iconExpand);
        tabletInvestigateExpandableItemView.ie_cv_groupTitle = (CardView) itemView.findViewById(R.id.ie_cv_groupTitle);
        tabletInvestigateExpandableItemView.ie_imv_icon = (ImageView) itemView.findViewById(R.id.ie_imv_icon);
        // Timeline views need no cast because the item holds them as plain View.
        tabletInvestigateExpandableItemView.ie_timeline_lineTop = itemView.findViewById(R.id.ie_timeline_lineTop);
        tabletInvestigateExpandableItemView.ie_timeline_lineBottom = itemView.findViewById(R.id.ie_timeline_lineBottom);
        tabletInvestigateExpandableItemView.ie_timeline_dot = itemView.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, SwipePlaceHolderView.FrameView itemView) {
        // Copied into a final local so the anonymous listeners below can capture it.
        final TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView2 = tabletInvestigateExpandableItemView;
        // A title-card tap toggles the item's nested list. An add/edit tap hands the specification
        // to the item's callback, and does nothing when actions or its callback is null.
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
