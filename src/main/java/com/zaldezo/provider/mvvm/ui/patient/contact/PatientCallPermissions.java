package com.zaldezo.provider.mvvm.ui.patient.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission checks for {@link ContactDialogFragment}: placing a cellular call, performing a call
 * that needs camera and audio, and drawing over other apps.
 * All the methods take the fragment as their first argument.
 */
public final class PatientCallPermissions {
    /**
     * Request codes 6, 7 and 8 must stay distinct; the result handlers choose the branch and the
     * pending request by code alone.
     */
    private static final int callRequestCode = 6;

    private static final String[] callPermissions = new String[] {
            Manifest.permission.CALL_PHONE
    };

    /**
     * Returns the shared array itself, so callers must not modify it.
     */
    public static final String[] getCallPermissions() {
        return callPermissions;
    }

    public static final int getCallRequestCode() {
        return callRequestCode;
    }

    private static final int cameraRequestCode = 7;

    private static final String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    public static final String[] getCameraPermissions() {
        return cameraPermissions;
    }

    public static final int getCameraRequestCode() {
        return cameraRequestCode;
    }

    private static final int overlayRequestCode = 8;

    public static final int getOverlayRequestCode() {
        return overlayRequestCode;
    }

    private static final String[] overlayPermissions = new String[] {
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    /**
     * Pending requests, kept until their result arrives.
     */
    private static GrantableRequest pendingCallRequest;
    /**
     * One pending request per kind, shared by all fragments: a new request replaces one still
     * waiting, and each is cleared once its result is handled. The weak reference inside lets the
     * fragment be collected meanwhile.
     */
    private static GrantableRequest pendingPerformCallRequest;
    private static GrantableRequest pendingOverlayRequest;

    /**
     * Calls the number if {@link Manifest.permission#CALL_PHONE} is granted, otherwise asks for it,
     * handing the request to the fragment first when a rationale should be shown.
     */
    public static final void cellularCallWithPermissionCheck(ContactDialogFragment fragment,
                                                             String phoneNumber,
                                                             String contactName) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), Arrays.copyOf(callPermissions, callPermissions.length))) {
            // Permission has already been granted
            fragment.callPhone(phoneNumber, contactName);
        } else {
            // Permission is missing and must be requested.
            // Create the permission request object first
            pendingCallRequest = new CellularCallPermissionRequest(fragment, phoneNumber, contactName);

            // Checked only after the pending request is stored, since the rationale path passes
            // that object on and the result handler needs it.
            if (PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(callPermissions, callPermissions.length))) {
                // A rationale should be shown: hand the request to the fragment.
                GrantableRequest pendingRequest = pendingCallRequest;
                if (pendingRequest != null) {
                    fragment.showCallPermissionRationale((PermissionRequest) pendingRequest);
                }
            } else {
                // First request, asking for permission
                fragment.requestPermissions(callPermissions, callRequestCode);
            }
        }
    }

    /**
     * Like cellularCallWithPermissionCheck, but for camera, RECORD_AUDIO and MODIFY_AUDIO_SETTINGS
     * checked together; when granted, performCall2 gets the flag.
     */
    public static final void performCallWithPermissionCheck(ContactDialogFragment fragment, boolean enabled) {
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), Arrays.copyOf(cameraPermissions, cameraPermissions.length))) {
            // Permission has already been granted
            fragment.performCall2(enabled);
        } else {
            // Permission is missing and must be requested.
            // Create the permission request object first
            pendingPerformCallRequest = new PerformCallPermissionRequest(fragment, enabled);

            if (PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(cameraPermissions, cameraPermissions.length))) {
                // A rationale should be shown: hand the request to the fragment.
                GrantableRequest pendingRequest = pendingPerformCallRequest;
                if (pendingRequest != null) {
                    fragment.showCameraPermissionRationale((PermissionRequest) pendingRequest);
                }
            } else {
                // First request, asking for permission
                fragment.requestPermissions(cameraPermissions, cameraRequestCode);
            }
        }
    }

    /**
     * hasRetried is passed through unchanged to requestSystemAlertWindow, either now or after the
     * settings screen returns.
     */
    public static final void systemAlertWindowWithPermissionCheck(ContactDialogFragment fragment, boolean hasRetried) {
        boolean hasOverlayPermission = PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), Arrays.copyOf(overlayPermissions, overlayPermissions.length));

        // Drawing over other apps can also be granted in system settings, which
        // Settings.canDrawOverlays reports; either check is enough.
        if (hasOverlayPermission || Settings.canDrawOverlays(fragment.getActivity())) {
            fragment.requestSystemAlertWindow(hasRetried);
        } else {
            // Permission is missing and must be requested.
            // Create the permission request object first
            pendingOverlayRequest = new OverlayPermissionRequest(fragment, hasRetried);

            if (PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(overlayPermissions, overlayPermissions.length))) {
                // A rationale should be shown: hand the request to the fragment.
                GrantableRequest pendingRequest = pendingOverlayRequest;
                if (pendingRequest != null) {
                    fragment.showAudioPermissionRationale((PermissionRequest) pendingRequest);
                }
            } else {
                // First request, asking for permission
                Uri uri = Uri.parse("package:" + fragment.getActivity().getPackageName());
                // Ask the user to allow drawing over other apps
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                fragment.startActivityForResult(intent, overlayRequestCode);
            }
        }
    }

    /**
     * Handles the result of the call or camera permission request.
     */
    public static final void onRequestPermissionsResult(ContactDialogFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == callRequestCode) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                GrantableRequest pendingRequest = pendingCallRequest;
                if (pendingRequest != null) {
                    // Runs the action with the arguments captured when the request was made, not
                    // current ones.
                    pendingRequest.grant();
                }
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(callPermissions, callPermissions.length))) {
                    // Denied with no rationale left to show.
                    fragment.onStoragePermissionDenied();
                } else {
                    // Denied.
                    fragment.onCallPermissionDenied();
                }
            }
            // Cleared whether granted or denied, so a later grant with the same code runs nothing.
            pendingCallRequest = null;
        } else if (requestCode == cameraRequestCode) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                GrantableRequest pendingRequest = pendingPerformCallRequest;
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(cameraPermissions, cameraPermissions.length))) {
                    // Denied with no rationale left to show.
                    fragment.onCameraPermissionDenied();
                } else {
                    // Denied.
                    fragment.onLocationPermissionDenied();
                }
            }
            pendingPerformCallRequest = null;
        }
    }

    public static final void onActivityResult(ContactDialogFragment fragment, int requestCode) {
        // Only the overlay code is handled; other activity results are ignored.
        if (requestCode == overlayRequestCode) {
            // The settings screen returns no grant result, so access is checked again here.
            if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), Arrays.copyOf(overlayPermissions, overlayPermissions.length)) || Settings.canDrawOverlays(fragment.getActivity())) {
                GrantableRequest pendingRequest = pendingOverlayRequest;
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale((Fragment) fragment, Arrays.copyOf(overlayPermissions, overlayPermissions.length))) {
                    // Denied with no rationale left to show.
                    fragment.onOverlayPermissionDenied();
                } else {
                    // Denied.
                    fragment.onAudioPermissionDenied();
                }
            }
            // Cleared on both outcomes, as for the other pending requests.
            pendingOverlayRequest = null;
        }
    }
}
