package com.zaldezo.provider.fragment.onboard;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.UserResponse;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the login response. Progress is hidden here on every path except a successful login with
 * the "CP" role.
 */
class LoginResponseCallback extends RequestManager.RequestCallback<UserResponse> {

	final LoginFragment fragment;

	LoginResponseCallback(LoginFragment fragment, RequestManager requestManager) {
		requestManager.super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(UserResponse userResponse, Response response) {
		KeyboardUtils.hideKeyboardFromFocus(fragment.getActivity());

		if (userResponse.isSuccess()) {
			// Only users whose roles contain "CP" continue. The progress view then stays up until
			// LoginTaskContinuation hides it.
			if (userResponse.getUserRoles().contains("CP")) {
				fragment.completeLogin(fragment.getActivity(), userResponse, null)
						.continueWith(new LoginTaskContinuation(this), Task.UI_THREAD_EXECUTOR);
			} else {
				// A successful response without the role is still refused.
				fragment.hideProgress();
				fragment.showErrorResource(R.string.msg_not_a_provider);
			}

		} else {
			fragment.hideProgress();
			fragment.showErrorMessage(userResponse.getMessage());
		}
	}

	@Override
	public void onFailure2(RetrofitError error) {
		fragment.hideProgress();
		fragment.showRetrofitErrorDialog(error);
	}
}
