/*
 * Reuses the plain ViewBinder for a PatientBloodTypeItemView and adds the load-more callback,
 * which does nothing when the list asks for more items.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PatientBloodTypeItemView$LoadMoreViewBinder extends PatientBloodTypeItemView$ViewBinder implements LoadMoreCallbackBinder<PatientBloodTypeItemView> {
   public PatientBloodTypeItemView$LoadMoreViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView);
   }

   @Override
   public void bindLoadMore(PatientBloodTypeItemView itemView) {
   }
}
