/*
 * Binds a ReviewItemView to itemview_review for a plain placeholder list. bindViews stores five
 * child views on the resolver, resolveView fills them through onResolved, and unbind releases
 * them. The load-more binder extends this class and inherits all of it.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class ReviewItemView$ViewBinder extends ViewBinder<ReviewItemView, View> {

    public ReviewItemView$ViewBinder(ReviewItemView resolver) {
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
        // Nothing is cleared unless the binder is nullable and has a resolver; afterwards
        // onResolved on that resolver would fail until bindViews runs again.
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
    protected void bindViews(ReviewItemView resolver, View itemView) {
        // The ids must exist in itemview_review with these widget types, or a field is left null
        // or the cast throws.
        resolver.ir_imv_avatar = (ImageView) itemView.findViewById(R.id.ir_imv_avatar);
        resolver.ir_tv_name = (TextView) itemView.findViewById(R.id.ir_tv_name);
        resolver.ir_tv_comment = (TextView) itemView.findViewById(R.id.ir_tv_comment);
        resolver.ir_tv_date = (TextView) itemView.findViewById(R.id.ir_tv_date);
        resolver.ir_rb_rating = (RatingBar) itemView.findViewById(R.id.ir_rb_rating);
    }

    @Override
    protected void bindClick(ReviewItemView resolver, View itemView) {}

    @Override
    protected void bindLongClick(ReviewItemView resolver, View itemView) {}

    @Override
    protected void bindViewPosition(ReviewItemView resolver, int position) {}
}
