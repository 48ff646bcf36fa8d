/*
 * Checks runtime permissions before each step of PhotoFragment's photo flow, using
 * PermissionsDispatcher helpers. Request code 9 covers storage and camera for the source dialog,
 * 10 covers storage for the gallery, and 11 covers camera and storage for the capture. If the
 * permissions are already held, the fragment step runs at once. Otherwise flows 9 and 11 save a
 * callback in a static field and either show a rationale or request the permissions, and
 * onPermissionResult later grants and clears that callback. Callbacks hold the fragment weakly, so
 * a stored callback does not keep a destroyed fragment alive.
 */
package com.zaldezo.provider.fragment.base.host;

import android.Manifest;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Separates out permission handling from intent handling.
 */
final class PhotoPermissions {
    private static final String[] storageAndCameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the same two permissions as storageAndCameraPermissions, under the camera request
     * code.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * One pending callback per flow; a new request replaces one that has not finished.
     */
    private static GrantableRequest pendingStorageCallback;
    private static GrantableRequest pendingCameraCallback;

    static void requestPhotoPermissions(PhotoFragment fragment, boolean useFrontCamera, int titleId, CharSequence[] items, String photoName) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), storageAndCameraPermissions)) {
            fragment.showPhotoSourceDialog(useFrontCamera, titleId, items, photoName);
        } else {
            pendingStorageCallback = new PhotoPermissionCallback(fragment, useFrontCamera, titleId, items, photoName);
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, storageAndCameraPermissions)) {
                fragment.showPermissionRationale(pendingStorageCallback);
            } else {
                fragment.requestPermissions(storageAndCameraPermissions, 9);
            }
        }
    }

    static void requestGalleryPermissions(PhotoFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), storagePermissions)) {
            fragment.openGallery();
        } else {
            // The gallery flow stores no callback and shows no rationale. On result 10 the gallery
            // opens only if permission was granted, and nothing is shown on denial.
            fragment.requestPermissions(storagePermissions, 10);
        }
    }

    static void requestCameraPermissions(PhotoFragment fragment, DialogInterface dialog) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.openCamera(dialog);
        } else {
            pendingCameraCallback = new CameraPermissionCallback(fragment, dialog);
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                fragment.showPermissionRationale(pendingCameraCallback);
            } else {
                fragment.requestPermissions(cameraPermissions, 11);
            }
        }
    }

    /**
     * Request codes other than 9, 10 and 11 are ignored.
     */
    static void onPermissionResult(PhotoFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraCallback != null) pendingCameraCallback.grant();
                } else {
                    // Both denial helpers show the same not_grant_permission toast, so this branch
                    // changes only which helper is called.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                        fragment.showCameraPermissionDenied();
                    } else {
                        fragment.showStoragePermissionDenied();
                    }
                }
                // Cleared whatever the outcome, so a later result cannot grant a stale callback.
                pendingCameraCallback = null;
                break;
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.openGallery();
                }
                break;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingStorageCallback != null) pendingStorageCallback.grant();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, storageAndCameraPermissions)) {
                        fragment.showCameraPermissionDenied();
                    } else {
                        fragment.showStoragePermissionDenied();
                    }
                }
                pendingStorageCallback = null;
                break;
        }
    }

    /**
     * requestCode stores the title resource id and title stores the photo name, exactly as later
     * passed back to showPhotoSourceDialog.
     */
    private static final class PhotoPermissionCallback implements GrantableRequest {
        private final WeakReference<PhotoFragment> fragmentRef;
        private final boolean flag;
        private final int requestCode;
        private final String title;
        private final CharSequence[] items;

        private PhotoPermissionCallback(PhotoFragment fragment, boolean useFrontCamera, int titleId, CharSequence[] items, String photoName) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.flag = useFrontCamera;
            this.requestCode = titleId;
            this.items = items;
            this.title = photoName;
        }

        /**
         * Called from the rationale dialog's allow button; it asks again with the same request
         * code, 9.
         */
        @Override
        public void proceed() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(storageAndCameraPermissions, 9);
        }

        @Override
        public void cancel() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showStoragePermissionDenied();
        }

        /**
         * Reopens the source dialog with the arguments saved when permission was first asked.
         */
        @Override
        public void grant() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showPhotoSourceDialog(flag, requestCode, items, title);
        }
    }

    private static final class CameraPermissionCallback implements GrantableRequest {
        private final WeakReference<PhotoFragment> fragmentRef;
        private final DialogInterface dialog;

        private CameraPermissionCallback(PhotoFragment fragment, DialogInterface dialog) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.dialog = dialog;
        }

        @Override
        public void proceed() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(cameraPermissions, 11);
        }

        @Override
        public void cancel() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showStoragePermissionDenied();
        }

        /**
         * Opens the camera with the source dialog saved at request time, so failure paths can
         * still dismiss it.
         */
        @Override
        public void grant() {
            PhotoFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.openCamera(dialog);
        }
    }
}
