/*
 * Binds the same investigation group row to a TabletInvestigateExpandableItemView that sits in an
 * expandable placeholder list. View lookup, click wiring, position storage and the hand-off to
 * onResolved match the other binders. bindToggle adds a click listener that flips the binder's own
 * expanded state through isExpanded, expand and collapse. That binder state is kept apart from the
 * item's isExpanded flag, which only the item's toggleExpand and setExpanded change. Here unbind
 * leaves the item's view fields and resolver as they are.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class TabletInvestigateExpandableItemView$ExpandableViewBinder extends ExpandableViewBinder<TabletInvestigateExpandableItemView, View> {
    public TabletInvestigateExpandableItemView$ExpandableViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // The layout is tablet_item_investigate_expandable as in the other binders, so bindViews
        // resolves the same ids; the three booleans are handed to the base class unchanged.
        super(tabletInvestigateExpandableItemView, R.layout.tablet_item_investigate_expandable, true, false, false);
    }

    @Override
    protected void resolveView(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // onResolved needs the fields that bindViews sets; without them it stops with
        // UninitializedPropertyAccessException.
        tabletInvestigateExpandableItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        TabletInvestigateExpandableItemView resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int i2, int i3, View view) {
    }

    /**
     * The child and parent positions given here and to bindParentPosition are not stored; only
     * bindViewPosition writes to the item.
     */
    @Override
    protected void bindChildPosition(int i2) {
    }

    @Override
    protected void bindCollapse(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }

    @Override
    protected void bindExpand(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
    }

    @Override
    protected void bindLongClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
    }

    @Override
    protected void bindParentPosition(int i2) {
    }

    @Override
    protected void bindViewPosition(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, int position) {
        // Overwrites the item's position each time the row is bound.
        tabletInvestigateExpandableItemView.position = position;
    }

    @Override
    protected void bindViews(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
        // Lookups run against the inflated row. A view of the wrong type under an id throws
        // ClassCastException, and a missing id leaves null, which the item's getter reports later.
        tabletInvestigateExpandableItemView.ie_tv_expandGroupTitle = (TextView) view.findViewById(R.id.ie_tv_expandGroupTitle);
        tabletInvestigateExpandableItemView.ie_tv_expandGroupCount = (TextView) view.findViewById(R.id.ie_tv_expandGroupCount);
        tabletInvestigateExpandableItemView.tiie_tv_add_edit = (TextView) view.findViewById(R.id.tiie_tv_add_edit);
        tabletInvestigateExpandableItemView.ie_phv_expandGroup = (PlaceHolderView) view.findViewById(R.id.ie_phv_expandGroup);
        tabletInvestigateExpandableItemView.ie_cv_iconExpand = (CardView) view.findViewById(R.id.ie_cv_iconExpand);
        tabletInvestigateExpandableItemView.ie_cv_groupTitle = (CardView) view.findViewById(R.id.ie_cv_groupTitle);
        tabletInvestigateExpandableItemView.ie_imv_icon = (ImageView) view.findViewById(R.id.ie_imv_icon);
        tabletInvestigateExpandableItemView.ie_timeline_lineTop = view.findViewById(R.id.ie_timeline_lineTop);
        tabletInvestigateExpandableItemView.ie_timeline_lineBottom = view.findViewById(R.id.ie_timeline_lineBottom);
        tabletInvestigateExpandableItemView.ie_timeline_dot = view.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
        // Copied into a final local so the anonymous listeners can capture it.
        final TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView2 = tabletInvestigateExpandableItemView;
        // The title card routes to onGroupHeaderClick, which toggles the item's own nested list;
        // the add/edit label routes to onAddEditClick.
        view.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tabletInvestigateExpandableItemView2.onGroupHeaderClick();
            }
        });
        view.findViewById(R.id.tiie_tv_add_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                tabletInvestigateExpandableItemView2.onAddEditClick();
            }
        });
    }

    @Override
    protected void bindToggle(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
        // The listener is set on the whole view passed in and works on the binder's state, not the
        // item's flag. For example, a collapsed binder gets expand() on the first click and
        // collapse() on the second.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TabletInvestigateExpandableItemView$ExpandableViewBinder.this.isExpanded()) {
                    TabletInvestigateExpandableItemView$ExpandableViewBinder.this.collapse();
                } else {
                    TabletInvestigateExpandableItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }
}
