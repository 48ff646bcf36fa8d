/*
 * Handles the reply to the verification-SMS request made by ChangePhoneFragment. On every outcome
 * it first hides the loading indicator, then opens the code-entry screen, shows a password error
 * or shows the server's message.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.verification.VerificationCodeFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PhoneVerificationCallback extends RequestManager.RequestCallback<ResultResponse> {
    final ChangePhoneFragment changePhoneFragment;
    final String phone;

    /**
     * requestManager.super() binds this callback to that RequestManager instance, since
     * RequestCallback is an inner class of it.
     */
    PhoneVerificationCallback(ChangePhoneFragment changePhoneFragment, RequestManager requestManager, String phone) {
        requestManager.super();
        this.changePhoneFragment = changePhoneFragment;
        this.phone = phone;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        changePhoneFragment.getParentActivity().hideLoading();
        if (resultResponse.isSuccess()) {
            // Country id and code are read from the fragment when the reply arrives, not when the
            // request was sent.
            VerificationCodeFragment verifyFragment = VerificationCodeFragment.newInstance(28, changePhoneFragment.selectedCountryId, changePhoneFragment.selectedCountryCode, phone);
            changePhoneFragment.pushFragmentWithDefaults(verifyFragment);
        } else if ("OLDPASSWORD_INCORRECT".equalsIgnoreCase(resultResponse.getMessage())) {
            changePhoneFragment.showErrorDialogForResource(R.string.msg_error_current_pass_wrong, changePhoneFragment.currentPassword);
        } else {
            changePhoneFragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        changePhoneFragment.getParentActivity().hideLoading();
        changePhoneFragment.showRetrofitErrorDialog(retrofitError);
    }
}
