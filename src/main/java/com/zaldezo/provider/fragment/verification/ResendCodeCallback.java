/*
 * Handles the reply to a resend-code request for VerificationCodeFragment. It hides the progress
 * first, then either restarts the resend countdown or shows the server's error message.
 */
package com.zaldezo.provider.fragment.verification;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ResendCodeCallback extends RequestManager.RequestCallback<ResultResponse> {

  final VerificationCodeFragment fragment;

  ResendCodeCallback(VerificationCodeFragment fragment, RequestManager lifecycleHelper) {
    // RequestCallback is an inner class of RequestManager, so its enclosing instance must be
    // passed through this qualified super call.
    lifecycleHelper.super();
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResultResponse result, Response response) {
    fragment.hideProgress();
    if (result.isSuccess()) {
      fragment.startResendTimer();
    } else {
      fragment.showErrorMessage(result.getMessage());
    }
  }

  @Override
  public void onFailure2(RetrofitError error) {
    fragment.hideProgress();
    fragment.showRetrofitErrorDialog(error);
  }
}
