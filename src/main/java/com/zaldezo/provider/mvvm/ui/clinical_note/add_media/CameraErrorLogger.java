package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.util.Log;

import io.fotoapparat.exception.camera.CameraException;

import kotlin.e.b.n;
import kotlin.s;

/**
 * This is the camera's error callback. It logs every CameraException under the "CAMERA" tag, with
 * its stack trace, and returns Unit.
 */
final class CameraErrorLogger extends n implements kotlin.e.a.b_2 {
   public static final CameraErrorLogger INSTANCE;

   @Override
   public Object invoke(Object error) {
      this.logCameraError((CameraException)error);
      return s.a;
   }

   public final void logCameraError(CameraException it) {
      Log.e(AddMediaFragment.Companion.getTag(), "Camera error: ", (Throwable)it);
   }

   static {
      INSTANCE = new CameraErrorLogger();
   }

   CameraErrorLogger() {
      super(1);
   }
}
