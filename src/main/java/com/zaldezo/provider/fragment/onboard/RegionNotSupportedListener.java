/*
 * Button callback for the region-not-supported alert shown after login; any button logs the user
 * out through UserSettingFragment.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.DialogInterface;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment;

class RegionNotSupportedListener implements DialogUtils.ButtonCallback {

	private final LoginTaskContinuation continuation;

	RegionNotSupportedListener(LoginTaskContinuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		UserSettingFragment.logout();
	}
}
