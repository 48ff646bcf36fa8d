/*
 * Connects a MediaItemView to an expandable list row that uses the itemview_media layout.
 * bindViews fills the item's view fields, bindClick sends taps on the container and delete icon to
 * onClick and onDeleteClick, and resolveView lets the item render itself. Unlike the other
 * binders, unbind here clears nothing, and bindToggle makes a tap on the row flip it between
 * expanded and collapsed.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.provider.R;

public class MediaItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<MediaItemView, android.view.View> {

   /**
    * The layout must contain im_container and im_imv_delete, or setOnClickListener is called on
    * null.
    */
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

   /**
    * The parent and child position, expand and collapse hooks are empty; only the flat position
    * from bindViewPosition is stored on the item.
    */
   protected void bindChildPosition(int position) {
   }

   protected void bindCollapse(MediaItemView resolver) {
   }

   protected void bindExpand(MediaItemView resolver) {
   }

   protected void bindParentPosition(int position) {
   }

   /**
    * The listener goes on the row's root view, apart from the container and delete listeners that
    * bindClick sets. Each tap reads the current expanded state and calls the opposite action.
    */
   protected void bindToggle(MediaItemView resolver, View viewHolder) {
      viewHolder.setOnClickListener(new android.view.View.OnClickListener() {
         public void onClick(View view) {
            if (MediaItemView$ExpandableViewBinder.this.isExpanded()) {
               MediaItemView$ExpandableViewBinder.this.collapse();
            } else {
               MediaItemView$ExpandableViewBinder.this.expand();
            }

         }
      });
   }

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

   public MediaItemView$ExpandableViewBinder(MediaItemView resolver) {
      super(resolver, R.layout.itemview_media, false, false, false);
   }

   @Deprecated
   protected void bindAnimation(int first, int second, View view) {
   }

   protected void bindLongClick(MediaItemView resolver, View view) {
   }

   protected void recycleView() {
      MediaItemView viewHolder = this.getResolver();
   }

   protected void resolveView(MediaItemView viewHolder) {
      viewHolder.onResolved();
   }

   @Deprecated
   protected void unbind() {
   }
}
