package com.zaldezo.provider.mvvm.ui.patient.contact;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

/**
 * Contains the information provided when requesting a permission.
 */
final class OverlayPermissionRequest implements GrantableRequest {

    private final boolean enabled;
    private final WeakReference<ContactDialogFragment> weakTarget;

    public OverlayPermissionRequest(ContactDialogFragment target, boolean enabled) {
        this.enabled = enabled;

        // Keep a weak reference to the target Fragment and only call
        // the permission method if it is currently available.
        this.weakTarget = new WeakReference<>(target);
    }

    // Opens the overlay permission settings again.
    @Override
    public void proceed() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }

        // The fragment must still be attached, since getActivity() must not be null here. The
        // "package:" URI points the settings screen at this app.
        Uri uri = Uri.parse("package:" + target.getActivity().getPackageName());
        // Ask the user to allow drawing over other apps
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        // Overlay access comes back through onActivityResult, not a permission result, so the
        // overlay code must be used here.
        target.startActivityForResult(intent, PatientCallPermissions.getOverlayRequestCode());
    }

    // Reports the denied request to the fragment.
    @Override
    public void cancel() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        // Same callback as the plain denial branch in onActivityResult; keep both in step.
        target.onAudioPermissionDenied();
    }

    // Continues once drawing over other apps is allowed.
    @Override
    public void grant() {
        ContactDialogFragment target = weakTarget.get();
        if (target == null) {
            return;
        }
        target.requestSystemAlertWindow(enabled);
    }
}
