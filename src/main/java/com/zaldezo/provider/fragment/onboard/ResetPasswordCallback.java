/*
 * Handles the server reply to a password reset sent from ResetPasswordFragment. It hides progress,
 * then on a successful result replaces the reset form with the success screen, and otherwise shows
 * the returned message. Transport failures raise an error dialog.
 */
package com.zaldezo.provider.fragment.onboard;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ResetPasswordCallback extends RequestManager.RequestCallback<ResultResponse> {
    final ResetPasswordFragment fragment;
    
    ResetPasswordCallback(ResetPasswordFragment resetPasswordFragment, RequestManager lifecycleHelper) {
        // Qualified superclass constructor call, needed because RequestCallback is an inner class
        // of RequestManager.
        lifecycleHelper.super();
        fragment = resetPasswordFragment;
    }
    
    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        
        if (resultResponse.isSuccess()) {
            //Show the success screen, from which the user logs in again with the new password
            fragment.popFragment();
            // Because the form was popped first, the success screen takes its place instead of
            // stacking above it, so back cannot return to the form.
            fragment.pushFragment(new ResetPasswordSuccessFragment(), true, 0);
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }
    
    @Override
    public void onFailure2(RetrofitError retrofitError) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
