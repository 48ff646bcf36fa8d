/*
 * Shared callback that setupCamera hands to Fotoapparat; it logs each camera error at error level,
 * with its exception, under the add-media fragment's tag.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.util.Log;

import io.fotoapparat.exception.camera.CameraException;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class CameraErrorLogger extends Lambda implements kotlin.jvm.functions.Function1 {
   public static final CameraErrorLogger INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.logCameraError((CameraException)error);
      return Unit.INSTANCE;
   }

   public final void logCameraError(CameraException error) {
      Log.e(AddMediaFragment.Companion.getTag(), "Camera error: ", (Throwable)error);
   }

   static {
      // The only instance, passed as the camera's error callback.
      INSTANCE = new CameraErrorLogger();
   }

   CameraErrorLogger() {
      super(1);
   }
}
