/*
 * Binds an ExpandableItemView to item_expandable for a placeholder view that supports expandable
 * parent and child rows. The view wiring matches the other binders: layout views go into the
 * item's fields, the position is stored, title card taps go to the item, and onResolved fills the
 * views. There are two separate toggles: the title card changes the item's own isExpanded and its
 * nested child list, while bindToggle makes a tap on the row flip the library's expand state. The
 * position, expand, collapse and deprecated hooks are empty, and unbind does nothing, so this
 * binder never clears the item's view fields.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class ExpandableItemView$ExpandableViewBinder extends ExpandableViewBinder<ExpandableItemView, View> {
    public ExpandableItemView$ExpandableViewBinder(ExpandableItemView expandableItemView) {
        super(expandableItemView, R.layout.item_expandable, true, false, false);
    }

    @Override
    protected void bindChildPosition(int position) {
    }

    @Override
    protected void bindCollapse(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindExpand(ExpandableItemView expandableItemView) {
    }

    @Override
    protected void bindLongClick(ExpandableItemView expandableItemView, View view) {
    }

    @Override
    protected void bindParentPosition(int position) {
    }

    @Override
    @Deprecated
    protected void unbind() {
    }

    @Override
    @Deprecated
    protected void bindAnimation(int animationType, int animationDuration, View view) {
    }

    @Override
    protected void recycleView() {
        ExpandableItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(ExpandableItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void bindViewPosition(ExpandableItemView resolver, int position) {
        // The timeline logic in onResolved compares this with lastPos, so it has to be stored
        // before the row is drawn.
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
        // The card has its own listener, so it takes taps on itself. The row-wide listener set in
        // bindToggle only receives taps that land outside the card.
        view.findViewById(R.id.ie_cv_groupTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onGroupHeaderClick();
            }
        });
    }

    @Override
    protected void bindToggle(ExpandableItemView resolver, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads this binder's library expand state, not the item's isExpanded field, so
                // the two flags can disagree.
                if (ExpandableItemView$ExpandableViewBinder.this.isExpanded()) {
                    ExpandableItemView$ExpandableViewBinder.this.collapse();
                } else {
                    ExpandableItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }
}
