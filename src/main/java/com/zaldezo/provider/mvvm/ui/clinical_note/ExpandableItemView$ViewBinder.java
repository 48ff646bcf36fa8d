/*
 * Binds an ExpandableItemView to item_expandable in a plain placeholder list, with no swipe or
 * expand support from the library. bindViews fills the item's public view fields, bindViewPosition
 * stores the position, bindClick hooks the title card to the item's own expand toggle, and
 * resolveView calls onResolved to draw the row from the item's data. unbind releases the views by
 * nulling those fields and dropping the resolver.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ViewBinder;

public class ExpandableItemView$ViewBinder extends ViewBinder<ExpandableItemView, View> {
    public ExpandableItemView$ViewBinder(ExpandableItemView expandableItemView) {
        super(expandableItemView, R.layout.item_expandable, true);
    }

    @Override
    protected void bindLongClick(ExpandableItemView expandableItemView, View view) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(ExpandableItemView resolver) {
        // onResolved expects every view field to be bound and the position to be stored; if they
        // are not, its getter checks throw.
        resolver.onResolved();
    }

    @Override
    protected void unbind() {
        ExpandableItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Skipped when no resolver is attached or the binder is not nullable, and in that case the
        // item keeps its view references.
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
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemView resolver, View view) {
        resolver.ie_tv_expandGroupTitle = (TextView) view.findViewById(R.id.ie_tv_expandGroupTitle);
        resolver.ie_tv_expandGroupCount = (TextView) view.findViewById(R.id.ie_tv_expandGroupCount);
        resolver.ie_phv_expandGroup = (PlaceHolderView) view.findViewById(R.id.ie_phv_expandGroup);
        resolver.ie_cv_iconExpand = (CardView) view.findViewById(R.id.ie_cv_iconExpand);
        resolver.ie_cv_groupTitle = (CardView) view.findViewById(R.id.ie_cv_groupTitle);
        resolver.ie_imv_icon = (ImageView) view.findViewById(R.id.ie_imv_icon);
        resolver.ie_timeline_lineTop = view.findViewById(R.id.ie_timeline_lineTop);
        resolver.ie_timeline_lineBottom = view.findViewById(R.id.ie_timeline_lineBottom);
        resolver.ie_timeline_dot = view.findViewById(R.id.ie_timeline_dot);
    }

    @Override
    protected void bindClick(ExpandableItemView resolver, View view) {
        // The lookup must find the card, because a null result throws NullPointerException when
        // the listener is set.
        view.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onGroupHeaderClick();
            }
        });
    }
}
