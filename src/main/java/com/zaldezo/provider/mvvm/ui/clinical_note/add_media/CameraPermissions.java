/*
 * Gates the camera on the CAMERA and WRITE_EXTERNAL_STORAGE permissions.
 * showCameraWithPermissionCheck starts the camera when both are held; otherwise it shows the
 * fragment's rationale dialog or requests them with code 1. handleCameraPermissionResult takes
 * that request's outcome and either starts the camera or shows a denial toast.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class CameraPermissions {
   private static final String[] CAMERA_PERMISSIONS;
   /**
    * The picker uses request code 1001, so permission results under 1 and picked-file results stay
    * apart.
    */
   private static final int REQUEST_CODE = 1;

   public static final String[] getCAMERA_PERMISSIONS() {
      return CAMERA_PERMISSIONS;
   }

   public static final int getREQUEST_CODE() {
      return REQUEST_CODE;
   }

   public static final void showCameraWithPermissionCheck(AddMediaFragment fragment) {
      Context activity = (Context)fragment.getActivity();
      String[] permissions = CAMERA_PERMISSIONS;
      // Arrays.copyOf hands each varargs check a fresh copy of the array.
      if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
         fragment.startCamera();
      } else {
         Fragment target = (Fragment)fragment;
         permissions = CAMERA_PERMISSIONS;
         // The rationale dialog appears when the system reports that an explanation is due;
         // otherwise the request goes straight out.
         if (PermissionUtils.shouldShowRequestPermissionRationale(target, Arrays.copyOf(permissions, permissions.length))) {
            fragment.showRationale((PermissionRequest)(new WeakPermissionCallback(fragment)));
         } else {
            fragment.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE);
         }
      }

   }

   public static final void handleCameraPermissionResult(AddMediaFragment fragment, int requestCode, int[] grantResults) {
      if (requestCode == REQUEST_CODE) {
         if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            fragment.startCamera();
         } else {
            Fragment target = (Fragment)fragment;
            String[] permissions = CAMERA_PERMISSIONS;
            // A denial for which no rationale would be shown is treated as permanent, otherwise as
            // ordinary; both currently show the same toast.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, Arrays.copyOf(permissions, permissions.length))) {
               fragment.onPermissionDeniedPermanently();
            } else {
               fragment.onPermissionDenied();
            }
         }
      }

   }

   static {
      CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
   }
}
