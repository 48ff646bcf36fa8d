/*
 * Reuses the plain list binding for the medication item and adds the load-more callback, whose
 * body is empty, so it starts no loading.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

public class PrescriptionMedicationItemView$LoadMoreViewBinder extends PrescriptionMedicationItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<PrescriptionMedicationItemView> {

    public PrescriptionMedicationItemView$LoadMoreViewBinder(PrescriptionMedicationItemView mResolver) {
        super(mResolver);
    }

    @Override
    public void bindLoadMore(PrescriptionMedicationItemView mResolver) {
    }
}
