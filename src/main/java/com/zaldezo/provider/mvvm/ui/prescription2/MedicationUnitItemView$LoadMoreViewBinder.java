/*
 * Reuses the plain binder's work of binding name, divider, click and resolve for the medication
 * unit row, and adds the load-more callback hook, which does nothing here.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

public class MedicationUnitItemView$LoadMoreViewBinder extends MedicationUnitItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<MedicationUnitItemView> {

    public MedicationUnitItemView$LoadMoreViewBinder(MedicationUnitItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(MedicationUnitItemView resolver) {
    }

}
