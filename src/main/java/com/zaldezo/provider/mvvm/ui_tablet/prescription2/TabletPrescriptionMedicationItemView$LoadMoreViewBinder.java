/*
 * Reuses every binding step of the plain view binder for a load-more list and adds the load-more
 * hook, whose empty body gives the item no load-more action.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class TabletPrescriptionMedicationItemView$LoadMoreViewBinder extends TabletPrescriptionMedicationItemView$ViewBinder implements LoadMoreCallbackBinder<TabletPrescriptionMedicationItemView> {
  public TabletPrescriptionMedicationItemView$LoadMoreViewBinder(
      TabletPrescriptionMedicationItemView resolverObj) {
    super(resolverObj);
  }

  @Override
  public void bindLoadMore(TabletPrescriptionMedicationItemView resolver) {
  }
}
