/*
 * Binds a ReviewItemView to itemview_review for a non-directional swipe stack, mirroring the
 * directional binder without its direction and touch hooks. bindViews stores the five child views
 * on the resolver, resolveView fills them through onResolved, and unbind releases them. The swipe
 * and click hooks are empty.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ReviewItemView$SwipeViewBinder extends SwipeViewBinder<ReviewItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public ReviewItemView$SwipeViewBinder(ReviewItemView resolver) {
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
        // Only a nullable binder that still holds a resolver clears anything. After clearing, the
        // resolver's views are null and the binder no longer references the resolver or its
        // animation resolver.
        if (resolver != null && nullable) {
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
        // These assignments must come before resolveView, since onResolved reads every one of
        // them; a missing id leaves a null that onResolved would dereference.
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
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOut(ReviewItemView resolver) {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {}

    @Override
    protected void bindViewPosition(ReviewItemView resolver, int position) {}
}
