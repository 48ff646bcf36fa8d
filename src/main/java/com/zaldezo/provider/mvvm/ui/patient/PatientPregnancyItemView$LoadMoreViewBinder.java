/*
 * Reuses the plain ViewBinder's binding for a PatientPregnancyItemView in a list that can load
 * more, with a load-more callback that does nothing.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PatientPregnancyItemView$LoadMoreViewBinder extends PatientPregnancyItemView$ViewBinder implements LoadMoreCallbackBinder<PatientPregnancyItemView> {
    public PatientPregnancyItemView$LoadMoreViewBinder(PatientPregnancyItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(PatientPregnancyItemView resolver) {
    }
}
