/*
 * Reuses the plain row binding of ClinicalItemView$ViewBinder and adds the load-more callback,
 * whose hook does nothing here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ClinicalItemView$LoadMoreViewBinder extends ClinicalItemView$ViewBinder implements LoadMoreCallbackBinder<ClinicalItemView> {

    public ClinicalItemView$LoadMoreViewBinder(ClinicalItemView clinicalItem) {
        super(clinicalItem);
    }

    @Override
    public void bindLoadMore(ClinicalItemView clinicalItem) {
    }
}
