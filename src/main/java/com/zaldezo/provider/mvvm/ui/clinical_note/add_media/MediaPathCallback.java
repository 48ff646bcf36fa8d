package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.net.Uri;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Receives the file path of a copied video. Storing it in the item's uri marks the item ready, and
 * then finishIfReady is checked.
 */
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
      AddMediaFragment.finishIfReadyStatic(this.fragment);
   }

   MediaPathCallback(MediaModel media, AddMediaFragment fragment) {
      super(1);
      this.media = media;
      this.fragment = fragment;
   }
}
