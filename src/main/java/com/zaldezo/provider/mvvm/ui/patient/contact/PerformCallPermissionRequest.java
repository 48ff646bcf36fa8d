package com.zaldezo.provider.mvvm.ui.patient.contact;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

/**
 * Contains the information provided when requesting a permission.
 */
final class PerformCallPermissionRequest implements GrantableRequest {

    private final boolean enabled;
    private final WeakReference<ContactDialogFragment> weakTarget;

    public PerformCallPermissionRequest(ContactDialogFragment target, boolean enabled) {
        this.enabled = enabled;

        // Keep a weak reference to the target Fragment and only call
        // the permission method if it is currently available.
        this.weakTarget = new WeakReference<>(target);
    }

    // Requests the camera and audio permissions again.
    @Override
    public void proceed() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }

        // Uses the camera request code so the result reaches the camera branch of
        // onRequestPermissionsResult.
        target.requestPermissions(PatientCallPermissions.getCameraPermissions(), PatientCallPermissions.getCameraRequestCode());
    }

    // Reports the denied request to the fragment.
    @Override
    public void cancel() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        // Same callback as the plain denial branch for the camera code in
        // onRequestPermissionsResult; keep both in step.
        target.onLocationPermissionDenied();
    }

    // Performs the call once the permissions are granted.
    @Override
    public void grant() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        // Passes the flag captured when the request was made.
        target.performCall2(enabled);
    }
}
