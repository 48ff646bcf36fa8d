/*
 * Reuses the plain InvestigateTextItemView binder for all view work and adds the load-more hook.
 * That hook is empty, so a load-more callback does nothing for this item.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

public class InvestigateTextItemView$LoadMoreViewBinder extends com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView> {

    public InvestigateTextItemView$LoadMoreViewBinder(InvestigateTextItemView investigateTextItemView) {
        super(investigateTextItemView);
    }

    @Override
    public void bindLoadMore(com.zaldezo.provider.mvvm.ui.clinical_note.InvestigateTextItemView resolver) {
        
    }
}
