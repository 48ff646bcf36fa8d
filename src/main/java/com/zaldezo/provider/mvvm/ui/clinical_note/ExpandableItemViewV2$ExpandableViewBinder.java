/*
 * Binds ExpandableItemViewV2 to the item_expandable_v2 layout as an expandable item in the
 * placeholder list. It shares the view lookup, position and title-click wiring with the other
 * binders, so onResolved can render the item once bindViews has filled the resolver's fields. It
 * also keeps a second, separate expanded state. The toggle view flips the binder's own expand and
 * collapse, while the title card click flips the resolver's isExpanded flag, and neither path
 * updates the other.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;

public class ExpandableItemViewV2$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<ExpandableItemViewV2, View> {

    public ExpandableItemViewV2$ExpandableViewBinder(ExpandableItemViewV2 resolver) {
        super(resolver, R.layout.item_expandable_v2, true, false, false);
    }

    @Override
    protected void resolveView(ExpandableItemViewV2 resolver) {
        // Relies on bindViews having run first; onResolved throws if any view field it reads is
        // null.
        resolver.onResolved();
    }

    @Override
    protected void bindChildPosition(int childPosition) {
    }

    @Override
    protected void bindExpand(ExpandableItemViewV2 resolver) {
    }

    @Override
    protected void bindCollapse(ExpandableItemViewV2 resolver) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemViewV2 resolver = getResolver();
    }

    @Override
    protected void bindParentPosition(int parentPosition) {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int startRotation, int endRotation, View animationView) {
    }

    @Override
    protected void bindViewPosition(ExpandableItemViewV2 resolver, int position) {
        // Read by onResolved to place the timeline; for example, position 0 always hides the top
        // line.
        resolver.position = position;
    }

    @Override
    protected void bindViews(ExpandableItemViewV2 resolver, View mainView) {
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
                resolver.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindLongClick(ExpandableItemViewV2 resolver, View mainView) {
    }

    @Override
    protected void bindToggle(ExpandableItemViewV2 resolver, View toggleView) {
        // Chooses expand() or collapse() from the binder's isExpanded(). The resolver's isExpanded
        // field and its onExpandChanged callback are not touched.
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ExpandableItemViewV2$ExpandableViewBinder.this.isExpanded()) {
                    ExpandableItemViewV2$ExpandableViewBinder.this.collapse();
                } else {
                    ExpandableItemViewV2$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    /**
     * Empty, so after unbinding the resolver keeps its view fields and this binder keeps its
     * resolver.
     */
    @Override
    @Deprecated
    protected void unbind() {
    }
}
