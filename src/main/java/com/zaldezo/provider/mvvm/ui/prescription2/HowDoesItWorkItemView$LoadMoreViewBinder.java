/*
 * Adds the load-more hook to the plain HowDoesItWorkItemView binder; bindLoadMore is empty, so
 * reaching the end loads nothing extra.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class HowDoesItWorkItemView$LoadMoreViewBinder extends HowDoesItWorkItemView$ViewBinder implements LoadMoreCallbackBinder<HowDoesItWorkItemView> {
    public HowDoesItWorkItemView$LoadMoreViewBinder(HowDoesItWorkItemView __Resolver) {
        super(__Resolver);
    }

    @Override
    public void bindLoadMore(HowDoesItWorkItemView tag) {
    }
}
