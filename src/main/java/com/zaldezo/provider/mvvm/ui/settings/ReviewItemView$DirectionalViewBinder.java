package com.zaldezo.provider.mvvm.ui.settings;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.g;
import com.mindorks.placeholderview.h;
import com.mindorks.placeholderview.i;
import com.mindorks.placeholderview.j;
import com.mindorks.placeholderview.l;

/**
 * Binds ReviewItemView to itemview_review and fills it through onResolved. Every click, swipe and
 * position hook below is empty, so the item reacts to none of them.
 */
public class ReviewItemView$DirectionalViewBinder extends j<ReviewItemView, l.a_2, i.a_2, g> {

    public ReviewItemView$DirectionalViewBinder(ReviewItemView resolver) {
        super(resolver, R.layout.itemview_review, false);
    }

    @Override
    protected void resolveView(ReviewItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        ReviewItemView resolver = getResolver();
    }

    /**
     * View references are cleared only when there is a resolver and isNullable() is true.
     * Otherwise the item keeps its views. After clearing, onResolved throws until bindViews runs
     * again.
     */
    @Override
    protected void unbind() {
        ReviewItemView resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.ir_imv_avatar = null;
            resolver.ir_tv_name = null;
            resolver.ir_tv_comment = null;
            resolver.ir_tv_date = null;
            resolver.ir_rb_rating = null;
            // The resolver is dropped only after its fields are cleared, because the fields can
            // only be reached through it.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ReviewItemView resolver, l.a_2 itemView) {
        // Each id must exist in itemview_review with the cast type. A missing id leaves the field
        // null and onResolved fails on it. A different widget type throws ClassCastException here.
        resolver.ir_imv_avatar = (ImageView) itemView.findViewById(R.id.ir_imv_avatar);
        resolver.ir_tv_name = (TextView) itemView.findViewById(R.id.ir_tv_name);
        resolver.ir_tv_comment = (TextView) itemView.findViewById(R.id.ir_tv_comment);
        resolver.ir_tv_date = (TextView) itemView.findViewById(R.id.ir_tv_date);
        resolver.ir_rb_rating = (RatingBar) itemView.findViewById(R.id.ir_rb_rating);
    }

    @Override
    protected void bindClick(ReviewItemView resolver, l.a_2 itemView) {}

    @Override
    protected void bindLongClick(ReviewItemView resolver, l.a_2 itemView) {}

    @Override
    protected void bindSwipeCancelState() {}

    @Override
    protected void bindSwipeHead(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeIn(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeInDirectional(h direction) {}

    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOut(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeOutDirectional(h direction) {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeTouch(float x1, float y1, float x2, float y2) {}

    @Override
    protected void bindSwipeView(l.a_2 itemView) {}

    @Override
    protected void bindSwipingDirection(h direction) {}

    @Override
    protected void bindViewPosition(ReviewItemView resolver, int position) {}
}
