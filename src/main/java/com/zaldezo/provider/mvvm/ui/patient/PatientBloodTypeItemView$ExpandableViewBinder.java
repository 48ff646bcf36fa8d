/*
 * Binds a PatientBloodTypeItemView into the same blood type slot layout for an expandable list.
 * bindViews stores the label and marker views on the item, and bindViewPosition records its index.
 * resolveView makes the item draw its name and selection, and bindClick forwards taps on the root
 * child to the item. bindToggle adds a second listener on the whole row that flips this binder
 * between expanded and collapsed. The expand, collapse, child-position and parent-position
 * callbacks do nothing, and unbind leaves the view fields set.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class PatientBloodTypeItemView$ExpandableViewBinder extends ExpandableViewBinder<PatientBloodTypeItemView, View> {
   public PatientBloodTypeItemView$ExpandableViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView, R.layout.widget_blood_type_slot, false, false, false);
   }

   @Override
   @Deprecated
   protected void bindAnimation(int startValue, int endValue, View view) {
   }

   @Override
   protected void bindChildPosition(int position) {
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
   protected void bindCollapse(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindExpand(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindLongClick(PatientBloodTypeItemView itemView, View rootView) {
   }

   @Override
   protected void bindParentPosition(int position) {
   }

   @Override
   protected void bindToggle(PatientBloodTypeItemView itemView, View rootView) {
      // The state is read at tap time, so tapping an expanded row collapses it and tapping a
      // collapsed row expands it.
      rootView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (PatientBloodTypeItemView$ExpandableViewBinder.this.isExpanded()) {
               PatientBloodTypeItemView$ExpandableViewBinder.this.collapse();
            } else {
               PatientBloodTypeItemView$ExpandableViewBinder.this.expand();
            }

         }
      });
   }

   @Override
   protected void bindViewPosition(PatientBloodTypeItemView itemView, int position) {
      itemView.position = position;
   }

   @Override
   protected void bindViews(PatientBloodTypeItemView itemView, View rootView) {
      // These fields are needed before resolveView, because the item's getters and onResolved
      // throw while either one is null.
      itemView.bloodTypeName = (TextView) rootView.findViewById(R.id.tvBloodType);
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
   @Deprecated
   protected void unbind() {
   }
}
