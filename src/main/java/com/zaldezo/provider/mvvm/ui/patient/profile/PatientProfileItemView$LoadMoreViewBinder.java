/*
 * Reuses the plain ViewBinder's binding and click handling and adds the load-more hook, which is
 * empty, so reaching this item requests nothing more.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PatientProfileItemView$LoadMoreViewBinder extends com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileItemView$ViewBinder implements LoadMoreCallbackBinder<PatientProfileItemView> {


    public PatientProfileItemView$LoadMoreViewBinder(PatientProfileItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(final PatientProfileItemView resolver) {

    }
}
