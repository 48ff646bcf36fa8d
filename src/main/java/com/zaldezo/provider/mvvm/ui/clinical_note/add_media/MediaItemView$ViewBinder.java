/*
 * Connects a MediaItemView to a plain list row using the itemview_media layout, and serves as the
 * base that the load-more binder extends. The constructor supplies the layout, and bindViews
 * copies its child views into the item's public fields. bindClick sends taps to onClick and
 * onDeleteClick, resolveView has the item render itself, and unbind can null the fields again.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class MediaItemView$ViewBinder extends ViewBinder<MediaItemView, android.view.View> {

   protected void bindClick(final MediaItemView mediaItemView, View viewHolder) {
      viewHolder.findViewById(R.id.im_container).setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View view) {
            mediaItemView.onClick();
         }
      });
      viewHolder.findViewById(R.id.im_imv_delete).setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View view) {
            mediaItemView.onDeleteClick();
         }
      });
   }

   protected void bindLongClick(MediaItemView resolver, View view) {
   }

   /**
    * The position is only written here; none of MediaItemView's methods read it.
    */
   protected void bindViewPosition(MediaItemView viewHolder, int position) {
      viewHolder.position = position;
   }

   protected void bindViews(MediaItemView viewHolder, View view) {
      viewHolder.im_tv_add = view.findViewById(R.id.im_tv_add);
      viewHolder.im_imv_play = view.findViewById(R.id.im_imv_play);
      viewHolder.im_imv_delete = view.findViewById(R.id.im_imv_delete);
      viewHolder.im_imv_image = (ImageView) view.findViewById(R.id.im_imv_image);
      viewHolder.im_container = (RelativeLayout) view.findViewById(R.id.im_container);
   }

   public MediaItemView$ViewBinder(MediaItemView resolver) {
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
      // After one clearing pass the resolver is null, so a second unbind does nothing.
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
