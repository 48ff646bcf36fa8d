/*
 * Permission-request callback that holds its fragment only through a weak reference, so a pending
 * request does not keep the fragment in memory. proceed asks the fragment to request the camera
 * permissions with the shared request code, and cancel reports a denial to it. Once the fragment
 * has been collected, both calls do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

final class WeakPermissionCallback implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<AddMediaFragment> target;

    // Goes on with the camera permission request.
    @Override
    public void proceed() {
        AddMediaFragment weakTarget = this.target.get();
        if (weakTarget != null) {
            Intrinsics.checkNotNullExpressionValue(weakTarget, "weakTarget.get() ?: return");
            weakTarget.requestPermissions(CameraPermissions.getCAMERA_PERMISSIONS(), CameraPermissions.getREQUEST_CODE());
        }
    }

    // Cancels the request and lets the fragment handle the denial.
    @Override
    public void cancel() {
        AddMediaFragment weakTarget = this.target.get();
        if (weakTarget != null) {
            Intrinsics.checkNotNullExpressionValue(weakTarget, "weakTarget.get() ?: return");
            weakTarget.onPermissionDenied();
        }
    }

    public WeakPermissionCallback(AddMediaFragment target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = new WeakReference(target);
    }
}
