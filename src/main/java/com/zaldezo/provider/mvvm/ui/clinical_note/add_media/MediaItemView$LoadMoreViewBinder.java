/*
 * Reuses the plain list binder unchanged and adds an empty bindLoadMore, so the load-more hook has
 * no effect for these items.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

public class MediaItemView$LoadMoreViewBinder extends MediaItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<MediaItemView> {

   public void bindLoadMore(MediaItemView resolver) {
   }

   public MediaItemView$LoadMoreViewBinder(MediaItemView resolver) {
      super(resolver);
   }
}
