/*
 * Gates two PhysicianVerificationFragment actions behind runtime permissions: document capture
 * needs storage and camera, and image preview needs storage. When a permission is missing, the
 * request is parked in a static pending callback and the system dialog is launched with request
 * code 14 for camera or 13 for storage. The fragment must pass its permission results to
 * onPermissionsResult, which runs the parked callback only when every permission was granted and
 * then clears it. The callbacks hold the fragment weakly and do nothing once it has been
 * collected.
 */
package com.zaldezo.provider.fragment.onboard;

import android.Manifest;

import java.lang.ref.WeakReference;

final class PhysicianVerificationPermissions {
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Static, so at most one camera request can be pending; a second call before the result
     * arrives replaces the first one's capture type.
     */
    private static permissions.dispatcher.GrantableRequest pendingCameraCallback;
    private static permissions.dispatcher.GrantableRequest pendingStorageCallback;

    static void requestCameraAccess(PhysicianVerificationFragment fragment, int captureType) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.openDocCapture(captureType);
        } else {
            pendingCameraCallback = new CameraPermissionCallback(fragment, captureType);
            // When the platform asks for a rationale, the fragment shows it with the pending
            // callback, whose proceed re-issues the request and whose cancel shows the denied
            // message.
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                fragment.showPermissionRationale(pendingCameraCallback);
            } else {
                // 14 must match the camera case in onPermissionsResult.
                fragment.requestPermissions(cameraPermissions, 14);
            }
        }
    }

    static void requestStorageAccess(PhysicianVerificationFragment fragment, String documentUrl) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
            fragment.openImagePreview(documentUrl);
        } else {
            pendingStorageCallback = new StoragePermissionCallback(fragment, documentUrl);
            // Storage skips the rationale step and asks straight away; 13 must match the storage
            // case below.
            fragment.requestPermissions(storagePermissions, 13);
        }
    }

    /**
     * Must be called from the fragment's onRequestPermissionsResult with the same code and
     * results; codes other than 13 and 14 are ignored.
     */
    static void onPermissionsResult(PhysicianVerificationFragment fragment, int permsRequestCode, int[] grantResults) {
        switch (permsRequestCode) {
            case 14:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraCallback != null) {
                        pendingCameraCallback.grant();
                    }
                } else {
                    // After a denial, no rationale usually means the user chose not to be asked
                    // again, so the camera-denied message is shown; otherwise the storage-denied
                    // message is shown.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                        fragment.showCameraPermissionDenied();
                    } else {
                        fragment.showStoragePermissionDenied();
                    }
                }
                // Cleared whether granted or denied, so a later result with code 14 cannot replay
                // an old capture.
                pendingCameraCallback = null;
                break;
            case 13:
                // A storage denial shows nothing; the parked preview is simply dropped.
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageCallback != null) {
                        pendingStorageCallback.grant();
                    }
                }
                pendingStorageCallback = null;
                break;
        }
    }

    /**
     * Remembers which document URL to preview once storage access is granted, holding the fragment
     * weakly so the static pending field does not keep it alive.
     */
    private final static class StoragePermissionCallback implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<PhysicianVerificationFragment> fragmentRef;
        private final String pendingValue;

        private StoragePermissionCallback(PhysicianVerificationFragment fragment, String url) {
            fragmentRef = new WeakReference<>(fragment);
            pendingValue = url;
        }

        @Override
        public void proceed() {
            PhysicianVerificationFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.requestPermissions(storagePermissions, 13);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            PhysicianVerificationFragment fragment = fragmentRef.get();

            if (fragment == null) return;

            fragment.openImagePreview(pendingValue);
        }
    }

    /**
     * Remembers the capture type to open once camera and storage access are granted; every method
     * returns early if the fragment has been collected.
     */
    private final static class CameraPermissionCallback implements permissions.dispatcher.GrantableRequest {

        private final WeakReference<PhysicianVerificationFragment> fragmentRef;
        private final int pendingIndex;

        private CameraPermissionCallback(PhysicianVerificationFragment fragment, int index) {
            fragmentRef = new WeakReference<>(fragment);
            pendingIndex = index;
        }

        @Override
        public void proceed() {
            PhysicianVerificationFragment fragment = fragmentRef.get();

            if (fragment == null) return;

            fragment.requestPermissions(cameraPermissions, 14);
        }

        @Override
        public void cancel() {
            PhysicianVerificationFragment fragment = fragmentRef.get();

            if (fragment == null) return;

            fragment.showStoragePermissionDenied();
        }

        @Override
        public void grant() {
            PhysicianVerificationFragment fragment = fragmentRef.get();

            if (fragment == null) return;

            fragment.openDocCapture(pendingIndex);
        }
    }
}
