/*
 * Reuses the plain review binder's lookup and fill, adding a load-more callback that does nothing
 * for review items.
 */
package com.zaldezo.provider.mvvm.ui.settings;

public class ReviewItemView$LoadMoreViewBinder extends ReviewItemView$ViewBinder
        implements com.mindorks.placeholderview.LoadMoreCallbackBinder<ReviewItemView> {

    public ReviewItemView$LoadMoreViewBinder(ReviewItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ReviewItemView resolver) {}
}
