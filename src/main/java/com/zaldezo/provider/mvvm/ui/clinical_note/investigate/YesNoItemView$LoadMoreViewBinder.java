/*
 * Adds an empty load-more hook to YesNoItemView$ViewBinder and inherits its binding, resolving and
 * unbinding unchanged.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

public class YesNoItemView$LoadMoreViewBinder extends YesNoItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<YesNoItemView> {
    public YesNoItemView$LoadMoreViewBinder(YesNoItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(YesNoItemView resolver) {
    }
}
