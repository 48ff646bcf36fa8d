package com.zaldezo.provider.fragment.onboard;

import android.content.Intent;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs after the initial data load that follows a login. It either shows an error, blocks a nurse,
 * or opens HomeActivity.
 */
class LoginTaskContinuation implements Continuation<Void, Void> {

	private final LoginResponseCallback callback;

	LoginTaskContinuation(LoginResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public Void then(Task<Void> task) throws Exception {
		// Progress stays visible from the login request until this point, whatever the outcome.
		callback.fragment.hideProgress();
		if (ActionFragment.isFailedOrCancelled(task)) {
			callback.fragment.showError(new ErrorResponse(task.getError()));
		} else {
			ConfigurationSettings configurationSettings = ConfigurationSettings.getInstance();
			// Same rule as for invitation codes: nurses are refused while home visits are
			// disabled. The session saved by completeLogin is then ended through the dialog's
			// logout.
			if (UserPreferences.INSTANCE.isNurse() && !configurationSettings.isHomeVisitEnabled) {
				DialogUtils.createDismissMessageAlert(callback.fragment.getActivity(),
						callback.fragment.getString(R.string.region_not_support),
						new RegionNotSupportedListener(this)).show();
			} else {
				Intent intent = new Intent(callback.fragment.getActivity(), HomeActivity.class);
				// HomeActivity receives these extras, and this login flow's parent activity is
				// then finished.
				intent.putExtra("ON_RESUME", false);
				intent.putExtra("ASK_ENABLE_FINGERPRINT", true);
				callback.fragment.getActivity().startActivity(intent);
				callback.fragment.finishParentActivity();
			}
		}
		return null;
	}
}
