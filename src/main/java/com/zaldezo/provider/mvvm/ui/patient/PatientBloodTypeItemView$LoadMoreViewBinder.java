package com.zaldezo.provider.mvvm.ui.patient;

import com.mindorks.placeholderview.e_2;

/**
 * Uses ViewBinder's binding as it is; bindLoadMore adds no behaviour for this item.
 */
public class PatientBloodTypeItemView$LoadMoreViewBinder extends PatientBloodTypeItemView$ViewBinder implements e_2<PatientBloodTypeItemView> {
   public PatientBloodTypeItemView$LoadMoreViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView);
   }

   @Override
   public void bindLoadMore(PatientBloodTypeItemView itemView) {
   }
}
