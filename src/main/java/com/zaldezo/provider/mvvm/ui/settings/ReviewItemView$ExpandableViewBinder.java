/*
 * Binds a ReviewItemView to itemview_review as an expandable list entry. bindViews fills the
 * resolver's five view fields, and resolveView then calls onResolved to show the review.
 * bindToggle makes the whole item view switch between expanded and collapsed on tap. The expand,
 * collapse, position and click hooks are empty, and unbind clears nothing here, so the resolver
 * keeps its view references.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class ReviewItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<ReviewItemView, View> {

    public ReviewItemView$ExpandableViewBinder(ReviewItemView resolver) {
        super(resolver, R.layout.itemview_review, false, false, false);
    }

    @Override
    protected void resolveView(ReviewItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        ReviewItemView resolver = getResolver();
    }

    @Override
    protected void bindViews(ReviewItemView resolver, View itemView) {
        // These are the same lookups as in the other review binders; onResolved needs all five to
        // be non-null.
        resolver.ir_imv_avatar = (ImageView) itemView.findViewById(R.id.ir_imv_avatar);
        resolver.ir_tv_name = (TextView) itemView.findViewById(R.id.ir_tv_name);
        resolver.ir_tv_comment = (TextView) itemView.findViewById(R.id.ir_tv_comment);
        resolver.ir_tv_date = (TextView) itemView.findViewById(R.id.ir_tv_date);
        resolver.ir_rb_rating = (RatingBar) itemView.findViewById(R.id.ir_rb_rating);
    }

    @Override
    protected void bindToggle(ReviewItemView resolver, View itemView) {
        // Tapping the item toggles between expanded and collapsed
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is queried on every tap rather than tracked here, so expand or
                // collapse calls made elsewhere are honoured by the next tap.
                if (ReviewItemView$ExpandableViewBinder.this.isExpanded()) {
                    ReviewItemView$ExpandableViewBinder.this.collapse();
                } else {
                    ReviewItemView$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    @Deprecated
    protected void bindAnimation(int fromValue, int toValue, View animatedView) {}

    @Override
    protected void bindChildPosition(int position) {}

    @Override
    protected void bindClick(ReviewItemView resolver, View itemView) {}

    @Override
    protected void bindCollapse(ReviewItemView resolver) {}

    @Override
    protected void bindExpand(ReviewItemView resolver) {}

    @Override
    protected void bindLongClick(ReviewItemView resolver, View itemView) {}

    @Override
    protected void bindParentPosition(int position) {}

    @Override
    protected void bindViewPosition(ReviewItemView resolver, int position) {}

    @Override
    @Deprecated
    protected void unbind() {}
}
