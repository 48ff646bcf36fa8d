package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.content.DialogInterface;

/**
 * Negative button of the rationale dialog. It calls cancel() on the request passed to showRationale.
 */
final class PermissionDenyListener implements DialogInterface.OnClickListener {
   final permissions.dispatcher.PermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.cancel();
   }

   PermissionDenyListener(permissions.dispatcher.PermissionRequest request) {
      this.request = request;
   }
}
