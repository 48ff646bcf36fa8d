/*
 * Handles the server reply to the join-practice request sent from PracticeProfileFragment. It
 * hides progress, then on success closes both the profile screen and the screen before it, or
 * shows the returned message on a failed result. Transport errors go to an error dialog.
 */
package com.zaldezo.provider.fragment.onboard;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class JoinPracticeCallback extends RequestManager.RequestCallback<ResultResponse> {
    final PracticeProfileFragment fragment;

    JoinPracticeCallback(PracticeProfileFragment practiceProfileFragment, RequestManager lifecycleHelper) {
        // Qualified superclass constructor call: RequestCallback is an inner class of
        // RequestManager, so each callback belongs to one RequestManager instance.
        lifecycleHelper.super();
        fragment = practiceProfileFragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();

        if (resultResponse.isSuccess()) {
            fragment.getPreviousFragment().popFragment();
            fragment.popFragment();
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
