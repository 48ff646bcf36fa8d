/*
 * Decides, for AddFoodFragment, whether the barcode scanner can open at once, needs an explanation
 * dialog first, or needs a system permission request, using PermissionUtils from the permissions
 * dispatcher library. requestCameraPermission starts the flow. The fragment forwards its
 * permission result to handleCameraPermissionResult, which checks request code 0 and then either
 * launches the scanner or shows a denied toast.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Helper to ask camera permission.
 */
final class CameraPermissionHelper {

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * The same code is sent with every request and checked in handleCameraPermissionResult;
     * results for any other code are ignored.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 0;

    static void requestCameraPermission(AddFoodFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.launchBarcodeScanner();
        } else {
            // When the system says a rationale should be shown, the dialog runs first, and the
            // real request waits until the user presses Allow.
            final boolean rationale = PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions);
            if (rationale) {
                fragment.showPermissionRationale(new CameraPermissionCallback(fragment));
            } else {
                fragment.requestPermissions(cameraPermissions, RC_HANDLE_CAMERA_PERM);
            }
        }
    }

    static void handleCameraPermissionResult(AddFoodFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            fragment.launchBarcodeScanner();
        } else {
            // If no rationale is offered after a denial, the user can no longer be asked, and
            // showCameraPermissionDenied runs; otherwise showStoragePermissionDenied runs. Both
            // show the same toast.
            final boolean shouldShowRequestPermissionRationale = PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions);
            if (!shouldShowRequestPermissionRationale) {
                fragment.showCameraPermissionDenied();
            } else {
                fragment.showStoragePermissionDenied();
            }
        }
    }


    /**
     * The dialog keeps this callback, and the weak reference stops it from keeping the fragment
     * alive. If the fragment has been collected, proceed and cancel do nothing.
     */
    private static final class CameraPermissionCallback implements PermissionRequest {
        private final WeakReference<AddFoodFragment> fragmentRef;

        private CameraPermissionCallback(AddFoodFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            AddFoodFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(cameraPermissions, RC_HANDLE_CAMERA_PERM);
        }

        @Override
        public void cancel() {
            AddFoodFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showStoragePermissionDenied();
        }
    }
}
