/*
 * Binds one investigation group row to a TabletInvestigateExpandableItemView in an ordinary
 * placeholder list, and is the base that LoadMoreViewBinder extends. bindViews copies ten views
 * from tablet_item_investigate_expandable into the item's fields. bindClick connects the title
 * card and the add/edit label to the item, and resolveView runs onResolved to fill the row. When
 * isNullable() is true, unbind nulls the fields and detaches the item.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ViewBinder;

public class TabletInvestigateExpandableItemView$ViewBinder extends ViewBinder<TabletInvestigateExpandableItemView, View> {
    public TabletInvestigateExpandableItemView$ViewBinder(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // The boolean is handed to the base class unchanged; the layout matches the other binders,
        // so the same ids resolve.
        super(tabletInvestigateExpandableItemView, R.layout.tablet_item_investigate_expandable, true);
    }

    @Override
    protected void resolveView(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView) {
        // onResolved depends on bindViews having filled the fields, and throws
        // UninitializedPropertyAccessException otherwise.
        tabletInvestigateExpandableItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        TabletInvestigateExpandableItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Only runs its clearing when an item is attached and isNullable() is true. The view
        // fields are nulled first, then the resolver and animation resolver are dropped, after
        // which the item's view getters throw until bindViews runs again.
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

    @Override
    protected void bindViewPosition(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, int position) {
        // Replaces the item's stored index on every bind.
        tabletInvestigateExpandableItemView.position = position;
    }

    @Override
    protected void bindViews(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
        // A view of the wrong type under an id fails its cast with ClassCastException; a missing
        // id stores null, which surfaces later from the item's getter.
        tabletInvestigateExpandableItemView.ie_tv_expandGroupTitle = (TextView) view.findViewById(R.id.ie_tv_expandGroupTitle);
        tabletInvestigateExpandableItemView.ie_tv_expandGroupCount = (TextView) view.findViewById(R.id.ie_tv_expandGroupCount);
        tabletInvestigateExpandableItemView.tiie_tv_add_edit = (TextView) view.findViewById(R.id.tiie_tv_add_edit);
        tabletInvestigateExpandableItemView.ie_phv_expandGroup = (PlaceHolderView) view.findViewById(R.id.ie_phv_expandGroup);
        tabletInvestigateExpandableItemView.ie_cv_iconExpand = (CardView) view.findViewById(R.id.ie_cv_iconExpand);
        tabletInvestigateExpandableItemView.ie_cv_groupTitle = (CardView) view.findViewById(R.id.ie_cv_groupTitle);
        tabletInvestigateExpandableItemView.ie_imv_icon = (ImageView) view.findViewById(R.id.ie_imv_icon);
        // Timeline views are stored as plain View with no cast.
        tabletInvestigateExpandableItemView.ie_timeline_lineTop = view.findViewById(R.id.ie_timeline_lineTop);
        tabletInvestigateExpandableItemView.ie_timeline_lineBottom = view.findViewById(R.id.ie_timeline_lineBottom);
        tabletInvestigateExpandableItemView.ie_timeline_dot = view.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
        // Copied into a final local for capture by the anonymous listeners.
        final TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView2 = tabletInvestigateExpandableItemView;
        // The title card toggles the nested list; the add/edit label hands the specification to
        // the item's callback, and does nothing when none was given.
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
    protected void bindLongClick(TabletInvestigateExpandableItemView tabletInvestigateExpandableItemView, View view) {
    }
}
