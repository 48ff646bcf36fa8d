/*
 * Binds a PatientBloodTypeItemView into the blood type slot layout inside a plain placeholder
 * list, and is the base class of the load-more binder. bindViews stores the label and marker views
 * on the item, and resolveView then fills them. bindClick sends taps on the root child to the
 * item, and unbind clears the views when the binder allows it.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class PatientBloodTypeItemView$ViewBinder extends ViewBinder<PatientBloodTypeItemView, View> {
   public PatientBloodTypeItemView$ViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView, R.layout.widget_blood_type_slot, false);
   }

   @Override
   protected void bindClick(final PatientBloodTypeItemView itemView, View rootView) {
      rootView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            itemView.onClick();
         }
      });
   }

   @Override
   protected void bindLongClick(PatientBloodTypeItemView itemView, View rootView) {
   }

   @Override
   protected void bindViewPosition(PatientBloodTypeItemView itemView, int position) {
      itemView.position = position;
   }

   @Override
   protected void bindViews(PatientBloodTypeItemView itemView, View rootView) {
      itemView.bloodTypeName = (TextView) rootView.findViewById(R.id.tvBloodType);
      // These must be set before resolveView runs; otherwise onResolved throws
      // UninitializedPropertyAccessException for bloodTypeName.
      itemView.marker = (ImageView) rootView.findViewById(R.id.ivMark);
   }

   @Override
   protected void recycleView() {
      PatientBloodTypeItemView resolver = this.getResolver();
   }

   @Override
   protected void resolveView(PatientBloodTypeItemView itemView) {
      itemView.onResolved();
   }

   @Override
   protected void unbind() {
      PatientBloodTypeItemView resolver = this.getResolver();
      boolean nullable = this.isNullable();
      // Nothing is cleared unless the binder reports nullable and still has a resolver.
      if (resolver != null && nullable) {
         resolver.bloodTypeName = null;
         resolver.marker = null;
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
