package com.zaldezo.provider.mvvm.ui.patient.contact;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

/**
 * Contains the information provided when requesting a permission.
 */
final class CellularCallPermissionRequest implements GrantableRequest {
    private final String phoneNumber;
    private final String contactName;
    private final WeakReference<ContactDialogFragment> weakTarget;

    public CellularCallPermissionRequest(ContactDialogFragment target, String phoneNumber, String contactName) {
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;

        // Keep a weak reference to the target Fragment and only call
        // the permission method if it is currently available.
        this.weakTarget = new WeakReference<>(target);
    }

    // Requests the call permission again.
    @Override
    public void proceed() {
        ContactDialogFragment target = weakTarget.get();
        // If the fragment has been collected, the request is dropped without any callback.
        if (target == null) {
            return;
        }

        // The same request code as the first request routes the result back to the call branch of
        // onRequestPermissionsResult.
        target.requestPermissions(PatientCallPermissions.getCallPermissions(), PatientCallPermissions.getCallRequestCode());
    }

    // Reports the denied request to the fragment.
    @Override
    public void cancel() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        // Matches the plain denial branch in onRequestPermissionsResult; keep both in step.
        target.onCallPermissionDenied();
    }

    // Places the call once the permission is granted.
    @Override
    public void grant() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        target.callPhone(phoneNumber, contactName);
    }
}
