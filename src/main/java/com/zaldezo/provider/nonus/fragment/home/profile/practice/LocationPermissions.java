/*
 * Decides how the practice-address screen gets location access. If the location permissions are
 * already held, it fetches the current place. Otherwise it shows the fragment's rationale dialog
 * or asks the system directly with request code 12. handleResult routes the matching result back
 * to the fragment. The callback class lets the rationale dialog continue or cancel the request.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.practice;

import android.Manifest;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class LocationPermissions {

  private static final String[] LOCATION_PERMISSIONS = new String[] {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };


  static void requestLocation(NonUSPracticeAddressFragment fragment) {
    if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
      fragment.requestCurrentPlace();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, LOCATION_PERMISSIONS)) {
      fragment.showPermissionRationale(new LocationPermissionCallback(fragment));
    } else {
      fragment.requestPermissions(LOCATION_PERMISSIONS, 12);
    }
  }

  static void handleResult(NonUSPracticeAddressFragment fragment, int requestCode,
      int[] grantResults) {
    if (requestCode == 12) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        fragment.requestCurrentPlace();
      } else {
        // A denial where the system would no longer show a rationale is reported as permanent, so
        // the user is not asked again in a loop.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, LOCATION_PERMISSIONS)) {
          fragment.onPermissionDeniedPermanently();
        } else {
          fragment.onPermissionDenied();
        }
      }
    }
  }

  private static final class LocationPermissionCallback implements PermissionRequest {

    /**
     * Held weakly so an open dialog does not keep a destroyed fragment in memory; both callbacks
     * do nothing once the fragment is gone.
     */
    private final WeakReference<NonUSPracticeAddressFragment> fragmentRef;

    private LocationPermissionCallback(NonUSPracticeAddressFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void proceed() {
      NonUSPracticeAddressFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      fragment.requestPermissions(LOCATION_PERMISSIONS, 12);
    }

    @Override
    public void cancel() {
      NonUSPracticeAddressFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      fragment.onPermissionDenied();
    }
  }
}
