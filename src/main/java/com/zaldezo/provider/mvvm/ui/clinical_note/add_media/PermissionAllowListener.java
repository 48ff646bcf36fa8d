package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.content.DialogInterface;

/**
 * Positive button of the rationale dialog. It calls proceed() on the request passed to showRationale.
 */
final class PermissionAllowListener implements DialogInterface.OnClickListener {
   final permissions.dispatcher.PermissionRequest request;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.request.proceed();
   }

   PermissionAllowListener(permissions.dispatcher.PermissionRequest request) {
      this.request = request;
   }
}
