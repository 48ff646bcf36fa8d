/*
 * Reuses the plain PrescriptionItem binder and adds the load-more hook. The hook is empty, so
 * reaching the list end triggers nothing here.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PrescriptionItem$LoadMoreViewBinder extends PrescriptionItem$ViewBinder implements LoadMoreCallbackBinder<PrescriptionItem> {

    public PrescriptionItem$LoadMoreViewBinder(PrescriptionItem prescriptionItem) {
        super(prescriptionItem);
    }

    @Override
    public void bindLoadMore(PrescriptionItem prescriptionItem) {
    }
}
