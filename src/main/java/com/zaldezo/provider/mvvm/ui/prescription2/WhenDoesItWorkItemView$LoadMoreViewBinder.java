/*
 * Reuses all of WhenDoesItWorkItemView$ViewBinder's binding and adds the load-more hook, which
 * does nothing, so load-more events leave the item unchanged.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class WhenDoesItWorkItemView$LoadMoreViewBinder extends WhenDoesItWorkItemView$ViewBinder implements LoadMoreCallbackBinder<WhenDoesItWorkItemView> {
    @Override
    public void bindLoadMore(WhenDoesItWorkItemView whenDoesItWorkItemView) {
    }

    public WhenDoesItWorkItemView$LoadMoreViewBinder(WhenDoesItWorkItemView whenDoesItWorkItemView) {
        super(whenDoesItWorkItemView);
    }
}
