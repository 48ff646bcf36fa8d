/*
 * Receives the path that UriFileCopier reports for a picked video and stores it in that video's
 * MediaModel as its uri. A non-empty path completes the entry, and the fragment then checks
 * whether every entry is ready. An empty path marks a failed copy.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.net.Uri;
import android.os.Handler;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class MediaPathCallback extends Lambda implements kotlin.jvm.functions.Function1 {
   final MediaModel media;
   final AddMediaFragment fragment;

   @Override
   public Object invoke(Object path) {
      this.onMediaPathReceived((String)path);
      return Unit.INSTANCE;
   }

   public final void onMediaPathReceived(String path) {
      MediaModel target = this.media;
      Uri uri = Uri.parse(path);
      target.setUri(uri);
      if (path.length() == 0) {
         // A failed copy reports "": the item is left out, as a picture that fails to load is, once
         // processSelectedMedia has finished walking mediaList.
         new Handler().post(() -> {
            this.fragment.mediaList.remove(target);
            AddMediaFragment.finishIfReadyStatic(this.fragment);
         });
         return;
      }
      // Runs at once, since the entry now has a path and the list does not change.
      AddMediaFragment.finishIfReadyStatic(this.fragment);
   }

   MediaPathCallback(MediaModel media, AddMediaFragment fragment) {
      super(1);
      this.media = media;
      this.fragment = fragment;
   }
}
