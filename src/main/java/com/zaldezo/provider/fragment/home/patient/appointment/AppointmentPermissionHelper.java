/*
 * Gates three appointment actions on runtime permissions: dialing the patient, starting a camera
 * and audio call, and drawing over other apps. Each request method runs the action at once when it
 * is already permitted. Otherwise it hands the fragment a rationale callback or asks the system,
 * tagging the request with code 2, 3 or 4. handlePermissionResult and handleOverlayResult match
 * those codes, so the fragment must route its results to them. The camera and overlay flows keep
 * their callback in a static field between request and result, and granting the overlay leads on
 * to the fragment's requestCallPermissions.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AppointmentPermissionHelper {

    /**
     * The same arrays are used for the check, the rationale test and the request, so each flow
     * asks for exactly what it checks.
     */
    private static final String[] callPermissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * All three must be granted for hasSelfPermissions and verifyPermissions to pass.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };
    /**
     * Besides this check the code also accepts Settings.canDrawOverlays, and it asks through the
     * overlay settings screen rather than requestPermissions.
     */
    private static final String[] overlayPermissions = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Static, so there is one pending callback per flow across all fragment instances, and a newer
     * request replaces an older one; each is set before asking and cleared once its result is
     * handled.
     */
    private static GrantableRequest pendingCameraCallback;
    private static GrantableRequest pendingOverlayCallback;

    //region Call permission
    static void requestCallPermission(AppointmentDetailFragment fragment) {
        // If the user denied before, the fragment gets a rationale whose proceed repeats this same
        // request; otherwise the system dialog is shown directly.
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), callPermissions)) {
            fragment.dialPatient();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, callPermissions)) {
            fragment.proceedWithCall(new CallPermissionRationale(fragment));
        } else {
            // Code 2 is matched in handlePermissionResult, which dials on a full grant.
            fragment.requestPermissions(callPermissions, 2);
        }
    }
    //endregion

    //region Camera permission
    static void requestCameraPermission(AppointmentDetailFragment fragment, boolean isChat) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.startCall(isChat);
        } else {
            // Stored before asking so the result handler, which has no isChat, can start the call
            // through grant with the value chosen here.
            pendingCameraCallback = new CameraPermissionCallback(fragment, isChat);
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                fragment.proceedWithCamera(pendingCameraCallback);
            } else {
                fragment.requestPermissions(cameraPermissions, 3);
            }
        }
    }
    //endregion

    //region Overlay permission
    static void requestOverlayPermission(AppointmentDetailFragment fragment, boolean isChat) {
        // Either check passing skips straight to the next step.
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), overlayPermissions) || Settings.canDrawOverlays(fragment.getActivity())) {
            fragment.requestCallPermissions(isChat);
        } else {
            pendingOverlayCallback = new OverlayPermissionCallback(fragment, isChat);
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, overlayPermissions)) {
                fragment.proceedWithOverlay(pendingOverlayCallback);
            } else {
                // Opens the overlay settings page for this app's package; code 4 is matched in
                // handleOverlayResult.
                fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + fragment.getActivity().getPackageName())), 4);
            }
        }
    }
    //endregion

    //region Fragment callbacks
    static void handlePermissionResult(AppointmentDetailFragment fragment, int requestCode, int[] grantResults) {
        // Codes other than 2 and 3 fall through, leaving pending callbacks untouched.
        switch (requestCode) {
            case 2:
                // verifyPermissions passes only if every entry is granted; on denial the rationale
                // test then picks which of two fragment methods is called.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.dialPatient();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, callPermissions)) {
                    fragment.showMicDenied();
                } else {
                    fragment.showCameraDenied();
                }
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraCallback != null) {
                        pendingCameraCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                    fragment.showCameraPermissionDenied();
                } else {
                    fragment.showStoragePermissionDenied();
                }
                // Cleared on every outcome of code 3, so a later result cannot fire a stale
                // callback.
                pendingCameraCallback = null;
                break;
        }
    }

    static void handleOverlayResult(AppointmentDetailFragment fragment, int requestCode) {
        switch (requestCode) {
            case 4:
                // An activity result carries no grant array, so the permission state is read again
                // here with the same two checks used when asking.
                if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), overlayPermissions) || Settings.canDrawOverlays(fragment.getActivity())) {
                    if (pendingOverlayCallback != null) {
                        pendingOverlayCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, overlayPermissions)) {
                    fragment.showStorageDenied();
                } else {
                    fragment.showPhoneDenied();
                }
                // Cleared on every outcome of code 4, as with the camera callback.
                pendingOverlayCallback = null;
                break;
        }
    }
    //endregion

    //region Callback classes
    private static final class CallPermissionRationale implements PermissionRequest {

        /**
         * Weak, so a pending rationale does not keep a destroyed fragment alive; once the fragment
         * is gone each method returns without acting.
         */
        private final WeakReference<AppointmentDetailFragment> fragmentRef;

        private CallPermissionRationale(AppointmentDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(callPermissions, 2);
        }

        @Override
        public void cancel() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.showCameraDenied();
        }
    }

    /**
     * Serves both as the rationale handed to the fragment and as the pending callback for the
     * result; grant starts the call with the isChat captured at request time.
     */
    private static final class CameraPermissionCallback implements GrantableRequest {

        private final WeakReference<AppointmentDetailFragment> fragmentRef;
        private final boolean isChat;

        private CameraPermissionCallback(AppointmentDetailFragment fragment, boolean isChat) {
            fragmentRef = new WeakReference<>(fragment);
            this.isChat = isChat;
        }

        @Override
        public void proceed() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(cameraPermissions, 3);
        }

        @Override
        public void cancel() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.showStoragePermissionDenied();
        }

        @Override
        public void grant() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.startCall(isChat);
        }
    }

    /**
     * Same shape as the camera callback, but proceed opens the overlay settings page and grant
     * moves on to the fragment's requestCallPermissions with the stored isChat.
     */
    private static final class OverlayPermissionCallback implements GrantableRequest {
        private final WeakReference<AppointmentDetailFragment> fragmentRef;
        private final boolean isChat;

        private OverlayPermissionCallback(AppointmentDetailFragment fragment, boolean isChat) {
            fragmentRef = new WeakReference<>(fragment);
            this.isChat = isChat;
        }

        @Override
        public void proceed() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + fragment.getActivity().getPackageName())), 4);
        }

        @Override
        public void cancel() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.showPhoneDenied();
        }

        @Override
        public void grant() {
            AppointmentDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.requestCallPermissions(isChat);
        }
    }
    //endregion
}
