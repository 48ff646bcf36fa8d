/*
 * Reuses the plain CommonTextItemView binder for all view work and adds only the load-more hook.
 * That hook is empty, so a load-more callback on this item does nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

public class CommonTextItemView$LoadMoreViewBinder extends com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView> {

    public CommonTextItemView$LoadMoreViewBinder(CommonTextItemView commonTextItemView) {
        super(commonTextItemView);
    }

    @Override
    public void bindLoadMore(com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView resolver) {
        
    }
}
