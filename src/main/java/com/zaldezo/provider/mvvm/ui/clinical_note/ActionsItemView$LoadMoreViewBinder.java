/*
 * Reuses the plain ActionsItemView binder unchanged and adds an empty load-more hook, so reaching
 * it loads nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ActionsItemView$LoadMoreViewBinder extends ActionsItemView$ViewBinder implements LoadMoreCallbackBinder<ActionsItemView> {
    public ActionsItemView$LoadMoreViewBinder(ActionsItemView itemView) {
        super(itemView);
    }

    @Override
    public void bindLoadMore(ActionsItemView view) {

    }
}
