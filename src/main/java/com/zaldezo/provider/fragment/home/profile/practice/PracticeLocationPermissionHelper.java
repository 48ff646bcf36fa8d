/*
 * Gets location access for the practice address fragment, requesting fine and coarse location
 * together. If both are already granted, it goes straight to finding the current location.
 * Otherwise it either shows a rationale, whose callback can ask again, or requests the permissions
 * under request code 15. The fragment then hands the outcome to handlePermissionResult, which
 * finds the location or shows one of two denial messages.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PracticeLocationPermissionHelper {

    /**
     * Checked and requested as one set, so fine and coarse location are always asked for together.
     */
    private static final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    static void requestLocation(PracticeAddressFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), permissions)) {
            fragment.findCurrentLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions)) {
            fragment.showPermissionRationale(new LocationRationaleCallback(fragment));
        } else {
            // Request code 15 must match the check in handlePermissionResult, otherwise the result
            // is ignored.
            fragment.requestPermissions(permissions, 15);
        }
    }

    static void handlePermissionResult(PracticeAddressFragment fragment, int requestCode, int[] grantResults) {
        // Results for any other request code are skipped, so the fragment can forward every
        // permission result here.
        if (requestCode == 15) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.findCurrentLocation();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions)) {
                fragment.showPermissionDeniedToast();
            } else {
                fragment.showPermissionDenied();
            }
        }
    }

    private static final class LocationRationaleCallback implements PermissionRequest {

        /**
         * Held weakly so a pending rationale does not keep a destroyed fragment alive, and proceed
         * or cancel then do nothing.
         */
        private final WeakReference<PracticeAddressFragment> fragmentRef;

        private LocationRationaleCallback(PracticeAddressFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        // rationale accepted: ask again
        @Override
        public void proceed() {
            PracticeAddressFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(permissions, 15);
        }

        // rationale declined
        @Override
        public void cancel() {
            PracticeAddressFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.showPermissionDenied();
        }

    }
}
