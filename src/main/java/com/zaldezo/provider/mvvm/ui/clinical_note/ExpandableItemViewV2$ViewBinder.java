/*
 * Plain, non-swipe binder that ties ExpandableItemViewV2 to the item_expandable_v2 layout; the
 * load-more binder extends it. bindViews copies the layout's views into the resolver's public
 * fields, bindViewPosition stores the position, and resolveView calls onResolved to fill those
 * views with data. Taps on the title card are forwarded to the resolver's toggle.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ViewBinder;

public class ExpandableItemViewV2$ViewBinder extends ViewBinder<ExpandableItemViewV2, View> {

    public ExpandableItemViewV2$ViewBinder(ExpandableItemViewV2 resolver) {
        super(resolver, R.layout.item_expandable_v2, true);
    }

    @Override
    protected void resolveView(ExpandableItemViewV2 resolver) {
        // Throws if bindViews has not filled the view fields yet.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        ExpandableItemViewV2 resolver = getResolver();
    }

    @Override
    protected void bindViewPosition(ExpandableItemViewV2 resolver, int position) {
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemViewV2 resolver, View mainView) {
        // findViewById returns null for an ID that is absent from the inflated view, and the
        // resolver's getters then throw when that field is read.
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
    protected void bindClick(ExpandableItemViewV2 resolver, View mainView) {
        mainView.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener holds the resolver passed in here, so a later setResolver(null)
                // does not change which object it calls.
                resolver.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableItemViewV2 resolver, View mainView) {
    }

    @Override
    protected void unbind() {
        ExpandableItemViewV2 resolver = getResolver();
        final boolean autoUnbind = isNullable();
        // Skipped when the resolver is already gone or isNullable() is false. Otherwise every
        // field set in bindViews is nulled, and the binder releases its resolver and its animation
        // resolver.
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
