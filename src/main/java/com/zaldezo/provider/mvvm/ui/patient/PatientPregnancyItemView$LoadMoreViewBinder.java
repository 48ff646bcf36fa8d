package com.zaldezo.provider.mvvm.ui.patient;

import com.mindorks.placeholderview.e_2;

/**
 * Same binding as the plain binder. bindLoadMore is empty, so a load-more request does nothing
 * here.
 */
public class PatientPregnancyItemView$LoadMoreViewBinder extends PatientPregnancyItemView$ViewBinder implements e_2<PatientPregnancyItemView> {
    public PatientPregnancyItemView$LoadMoreViewBinder(PatientPregnancyItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(PatientPregnancyItemView resolver) {
    }
}
