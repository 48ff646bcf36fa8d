/*
 * Adds the load-more callback to the plain SelectAllItemView binder; bindLoadMore does nothing, so
 * binding and teardown are those of SelectAllItemView$ViewBinder.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class SelectAllItemView$LoadMoreViewBinder extends SelectAllItemView$ViewBinder implements LoadMoreCallbackBinder<SelectAllItemView> {
    public SelectAllItemView$LoadMoreViewBinder(SelectAllItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(SelectAllItemView resolver) {
    }
}
