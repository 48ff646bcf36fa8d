/*
 * Binds a PatientBloodTypeItemView into the blood type slot layout for a SwipePlaceHolderView
 * without direction tracking. It looks up the label and marker views for the item and records its
 * position. It lets the item draw its name and check icon through onResolved, and routes taps on
 * the root child to the item's onClick. The swipe-in, swipe-out, head and state callbacks are
 * empty, so swiping a card leaves the item's selection unchanged. unbind drops the view references
 * from the item.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PatientBloodTypeItemView$SwipeViewBinder extends SwipeViewBinder<PatientBloodTypeItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
   public PatientBloodTypeItemView$SwipeViewBinder(PatientBloodTypeItemView itemView) {
      super(itemView, R.layout.widget_blood_type_slot, false);
   }

   @Override
   protected void bindClick(final PatientBloodTypeItemView itemView, SwipePlaceHolderView.FrameView rootView) {
      // Each tap calls onClick, which flips the BloodType's selected flag, redraws the marker and
      // then runs the item's callback.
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
   protected void bindSwipeInState() {
   }

   @Override
   protected void bindSwipeOut(PatientBloodTypeItemView itemView) {
   }

   @Override
   protected void bindSwipeOutState() {
   }

   @Override
   protected void bindSwipeView(SwipePlaceHolderView.FrameView rootView) {
   }

   @Override
   protected void bindViewPosition(PatientBloodTypeItemView itemView, int position) {
      itemView.position = position;
   }

   @Override
   protected void bindViews(PatientBloodTypeItemView itemView, SwipePlaceHolderView.FrameView rootView) {
      itemView.bloodTypeName = (TextView) rootView.findViewById(R.id.tvBloodType);
      // The item's getters and setSelect throw UninitializedPropertyAccessException until both of
      // these are set.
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
      // Both a resolver and the nullable flag are required. If either is missing, the item's views
      // and the binder's resolver stay set.
      if (resolver != null && nullable) {
         resolver.bloodTypeName = null;
         resolver.marker = null;
         this.setResolver(null);
         this.setAnimationResolver(null);
      }
   }
}
