/*
 * Connects a ReviewItemView to the itemview_review layout for a directional swipe stack. bindViews
 * stores five child views on the resolver's public fields, and resolveView calls onResolved to
 * fill them from the review. unbind drops those references again. bindViews has to run before
 * resolveView, because onResolved dereferences every field it sets. All click, swipe, direction,
 * touch and position hooks are left empty, so this binder adds no gesture handling of its own.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class ReviewItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<ReviewItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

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

    @Override
    protected void unbind() {
        ReviewItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Clearing happens only when the binder reports itself nullable and still has a resolver;
        // otherwise the views stay attached to the resolver.
        if (resolver != null && nullable) {
            // Once these fields are null, onResolved on this resolver would throw until bindViews
            // assigns them again.
            resolver.ir_imv_avatar = null;
            resolver.ir_tv_name = null;
            resolver.ir_tv_comment = null;
            resolver.ir_tv_date = null;
            resolver.ir_rb_rating = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ReviewItemView resolver, SwipePlaceHolderView.FrameView itemView) {
        // Each cast assumes the view type declared in itemview_review: a wrong type throws
        // ClassCastException, and a missing id leaves the field null.
        resolver.ir_imv_avatar = (ImageView) itemView.findViewById(R.id.ir_imv_avatar);
        resolver.ir_tv_name = (TextView) itemView.findViewById(R.id.ir_tv_name);
        resolver.ir_tv_comment = (TextView) itemView.findViewById(R.id.ir_tv_comment);
        resolver.ir_tv_date = (TextView) itemView.findViewById(R.id.ir_tv_date);
        resolver.ir_rb_rating = (RatingBar) itemView.findViewById(R.id.ir_rb_rating);
    }

    @Override
    protected void bindClick(ReviewItemView resolver, SwipePlaceHolderView.FrameView itemView) {}

    @Override
    protected void bindLongClick(ReviewItemView resolver, SwipePlaceHolderView.FrameView itemView) {}

    @Override
    protected void bindSwipeCancelState() {}

    @Override
    protected void bindSwipeHead(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeIn(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {}

    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOut(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeTouch(float x1, float y1, float x2, float y2) {}

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {}

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {}

    @Override
    protected void bindViewPosition(ReviewItemView resolver, int position) {}
}
