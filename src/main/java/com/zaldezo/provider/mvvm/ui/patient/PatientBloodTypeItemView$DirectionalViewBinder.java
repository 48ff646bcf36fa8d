/*
 * Connects a PatientBloodTypeItemView to the widget_blood_type_slot layout when the item is shown
 * in a SwipePlaceHolderView that tracks swipe direction. bindViews copies the label TextView and
 * marker ImageView into the item's public fields, and bindViewPosition records the item's index.
 * resolveView then lets the item fill those views, and bindClick forwards taps on the child with
 * id root to the item. Every swipe callback is empty, so swiping changes nothing in the item.
 * unbind clears the same view fields so the item stops holding the layout.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PatientBloodTypeItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<PatientBloodTypeItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
   public PatientBloodTypeItemView$DirectionalViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView, R.layout.widget_blood_type_slot, false);
   }

   @Override
   protected void bindClick(final PatientBloodTypeItemView itemView, SwipePlaceHolderView.FrameView rootView) {
      // The listener is set on the child with id root, not on rootView itself. It captures the
      // final item, so each tap toggles that item's selection through onClick.
      rootView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            itemView.onClick();
         }
      });
   }

   @Override
   protected void bindLongClick(PatientBloodTypeItemView itemView, SwipePlaceHolderView.FrameView rootView) {
   }

   @Override
   protected void bindSwipeCancelState() {
   }

   @Override
   protected void bindSwipeHead(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindSwipeIn(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindSwipeInDirectional(SwipeDirection direction) {
   }

   @Override
   protected void bindSwipeInState() {
   }

   @Override
   protected void bindSwipeOut(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindSwipeOutDirectional(SwipeDirection direction) {
   }

   @Override
   protected void bindSwipeOutState() {
   }

   @Override
   protected void bindSwipeTouch(float x1, float y1, float x2, float y2) {
   }

   @Override
   protected void bindSwipeView(SwipePlaceHolderView.FrameView rootView) {
   }

   @Override
   protected void bindSwipingDirection(SwipeDirection direction) {
   }

   @Override
   protected void bindViewPosition(PatientBloodTypeItemView itemView, int position) {
      // PatientBloodTypeItemView itself never reads position.
      itemView.position = position;
   }

   @Override
   protected void bindViews(PatientBloodTypeItemView itemView, SwipePlaceHolderView.FrameView rootView) {
      // These fields must be assigned before resolveView runs, because onResolved and setSelect
      // throw UninitializedPropertyAccessException while either one is null.
      itemView.bloodTypeName = (TextView) rootView.findViewById(R.id.tvBloodType);
      itemView.marker = (ImageView) rootView.findViewById(R.id.ivMark);
   }

   @Override
   protected void recycleView() {
      PatientBloodTypeItemView resolver = this.getResolver();
   }

   @Override
   protected void resolveView(PatientBloodTypeItemView itemView) {
      // Fills the name text and the check icon from the item's BloodType.
      itemView.onResolved();
   }

   @Override
   protected void unbind() {
      PatientBloodTypeItemView resolver = this.getResolver();
      boolean nullable = this.isNullable();
      // Fields are cleared only when a resolver is present and the binder reports nullable.
      // Otherwise the item keeps its view references and the binder keeps its resolver.
      if (resolver != null && nullable) {
         resolver.bloodTypeName = null;
         resolver.marker = null;
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
