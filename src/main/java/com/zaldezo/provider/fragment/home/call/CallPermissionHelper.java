/*
 * Wraps the CALL_PHONE runtime permission around dialing from CallDisconnectedFragment. With the
 * permission held it dials at once; otherwise it parks the number in a static pending request and
 * asks the system with request code 5. The fragment forwards the result to onPermissionResult,
 * which dials through the pending request or shows the denial message, then clears it.
 */
package com.zaldezo.provider.fragment.home.call;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CallPermissionHelper {

	private static final String[] callPermissions = {Manifest.permission.CALL_PHONE};
	/**
	 * Shared by all fragments and holding the fragment only weakly, so a pending request does not
	 * keep a closed screen alive; a newer request replaces an older one.
	 */
	private static GrantableRequest pendingCallback;

	static void requestCallPermission(CallDisconnectedFragment fragment, String phoneCountryCode, String phone) {
		if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), callPermissions)) {
			fragment.dialPhoneNumber(phoneCountryCode, phone);
		} else {
			pendingCallback = new PermissionCallback(fragment, phoneCountryCode, phone);
			// When a rationale applies, the fragment's showRationaleForCall decides; proceed()
			// leads to the same request as the else branch.
			if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, callPermissions)) {
				fragment.showRationaleForCall(pendingCallback);
			} else {
				fragment.requestPermissions(callPermissions, 5);
			}
		}
	}

	static void onPermissionResult(CallDisconnectedFragment fragment, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case 5:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingCallback != null) {
						pendingCallback.grant();
					}
				} else {
					fragment.showPermissionDeniedMessage();
				}
				// Cleared on grant and on denial alike, so a later result with code 5 cannot dial
				// an old number.
				pendingCallback = null;
				break;
		}
	}

	private static final class PermissionCallback implements GrantableRequest {

		private final WeakReference<CallDisconnectedFragment> fragmentRef;
		private final String phoneCountryCode;
		private final String phone;

		private PermissionCallback(CallDisconnectedFragment fragment, String phoneCountryCode, String phone) {
			this.fragmentRef = new WeakReference<>(fragment);
			this.phoneCountryCode = phoneCountryCode;
			this.phone = phone;
		}

		@Override
		public void proceed() {
			// Each callback does nothing once the fragment has been garbage collected.
			CallDisconnectedFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}

			fragment.requestPermissions(callPermissions, 5);
		}

		@Override
		public void cancel() {
			CallDisconnectedFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}

			fragment.showPermissionDeniedMessage();
		}

		@Override
		public void grant() {
			CallDisconnectedFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}

			fragment.dialPhoneNumber(phoneCountryCode, phone);
		}
	}
}
