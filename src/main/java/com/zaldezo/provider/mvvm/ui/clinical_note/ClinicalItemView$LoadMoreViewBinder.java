package com.zaldezo.provider.mvvm.ui.clinical_note;

import com.mindorks.placeholderview.e_2;

/**
 * Reuses ViewBinder's binding unchanged. The load-more callback does nothing for these rows.
 */
public class ClinicalItemView$LoadMoreViewBinder extends ClinicalItemView$ViewBinder implements e_2<ClinicalItemView> {

    public ClinicalItemView$LoadMoreViewBinder(ClinicalItemView clinicalItem) {
        super(clinicalItem);
    }

    @Override
    public void bindLoadMore(ClinicalItemView clinicalItem) {
    }
}
