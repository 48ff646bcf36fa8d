/*
 * Routes the invitation code lookup result for InvitationCodeFragment. A successful reply with a
 * nurse role is refused while home visits are disabled. Otherwise the role is stored, and
 * PracticeProfileFragment opens when the office info exists and is normal, else
 * CreateAccountFragment. Both get the code read back from the boxes. A network failure hides
 * progress, reopens the keyboard on the first box and shows the error.
 */
package com.zaldezo.provider.fragment.onboard;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.practice.PracticeProfileResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PracticeProfileCallback extends RequestManager.RequestCallback<PracticeProfileResponse> {

	final InvitationCodeFragment fragment;
	PracticeProfileCallback(InvitationCodeFragment fragment, RequestManager lifecycleHelper) {
		lifecycleHelper.super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(PracticeProfileResponse response, Response httpResponse) {
		// Hidden before branching, so every success path leaves progress down.
		fragment.hideProgress();

		if (response.isSuccess()) {
			String roleType = response.getRoleType();
			ConfigurationSettings configurationSettings = ConfigurationSettings.getInstance();
			// Calling equalsIgnoreCase on the constant means a null roleType counts as not a
			// nurse.
			if (("NURSE".equalsIgnoreCase(roleType)
					&& !configurationSettings.isHomeVisitEnabled)) {
				fragment.showErrorMessage("Can't create nurse account for us country");
			} else {
				UserPreferences.INSTANCE.setRoleType(roleType);
				if (response.getOfficeInfo() != null && response.getOfficeInfo().isNormal()) {
					fragment.pushFragmentWithDefaults(
							PracticeProfileFragment.newInstance(response,
									fragment.getInvitationCode(), fragment.sourceType, roleType));
				} else {
					fragment.pushFragmentWithDefaults(
							CreateAccountFragment.newInstance(1,
									fragment.getInvitationCode(), roleType));
				}
			}
		} else {
			fragment.showErrorMessage(response.getMessage());
		}
	}

	@Override
	public void onFailure2(RetrofitError error) {
		fragment.hideProgress();
		KeyboardUtils.showKeyboardDelayed(fragment.firstDigit, 200);
		fragment.showRetrofitErrorDialog(error);
	}
}
