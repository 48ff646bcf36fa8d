/*
 * Connects a MediaItemView to a swipe card without direction events, using the itemview_media
 * layout. bindViews fills the item's view fields, bindClick sends taps to onClick and
 * onDeleteClick, and resolveView has the item render itself. unbind clears the fields and the
 * resolver. All swipe hooks are empty, so this binder adds no behaviour to swipes.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class MediaItemView$SwipeViewBinder extends SwipeViewBinder<MediaItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

   /**
    * Both ids must exist in the layout or setOnClickListener is called on null. Each listener
    * holds the item given here, not the binder's current resolver.
    */
   protected void bindClick(final MediaItemView mediaItemView, SwipePlaceHolderView.FrameView viewHolder) {
      viewHolder.findViewById(R.id.im_container).setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            mediaItemView.onClick();
         }
      });
      viewHolder.findViewById(R.id.im_imv_delete).setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            mediaItemView.onDeleteClick();
         }
      });
   }

   protected void bindLongClick(MediaItemView resolver, SwipePlaceHolderView.FrameView frameView) {
   }

   protected void bindSwipeCancelState() {
   }

   protected void bindSwipeHead(MediaItemView resolver) {
   }

   protected void bindSwipeIn(MediaItemView resolver) {
   }

   protected void bindSwipeInState() {
   }

   protected void bindSwipeOut(MediaItemView resolver) {
   }

   protected void bindSwipeOutState() {
   }

   protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {
   }

   protected void bindViewPosition(MediaItemView viewHolder, int position) {
      viewHolder.position = position;
   }

   /**
    * im_imv_image and im_container are cast, so a different widget type for either id in the
    * layout throws ClassCastException.
    */
   protected void bindViews(MediaItemView viewHolder, SwipePlaceHolderView.FrameView view) {
      viewHolder.im_tv_add = view.findViewById(R.id.im_tv_add);
      viewHolder.im_imv_play = view.findViewById(R.id.im_imv_play);
      viewHolder.im_imv_delete = view.findViewById(R.id.im_imv_delete);
      viewHolder.im_imv_image = (ImageView) view.findViewById(R.id.im_imv_image);
      viewHolder.im_container = (RelativeLayout) view.findViewById(R.id.im_container);
   }

   public MediaItemView$SwipeViewBinder(MediaItemView resolver) {
      super(resolver, R.layout.itemview_media, false);
   }

   protected void recycleView() {
      MediaItemView viewHolder = this.getResolver();
   }

   protected void resolveView(MediaItemView viewHolder) {
      viewHolder.onResolved();
   }

   protected void unbind() {
      MediaItemView viewHolder = this.getResolver();
      boolean nullable = this.isNullable();
      // Nothing is cleared unless the base class reports nullable, and a null resolver means an
      // earlier unbind already ran.
      if (viewHolder != null && nullable) {
         viewHolder.im_tv_add = null;
         viewHolder.im_imv_play = null;
         viewHolder.im_imv_delete = null;
         viewHolder.im_imv_image = null;
         viewHolder.im_container = null;
         this.setResolver(null);
         this.setAnimationResolver(null);
      }

   }
}
