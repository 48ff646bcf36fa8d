/*
 * Handles the server reply to the add-practice request sent from PracticeProfileFragment. It hides
 * the progress indicator, then on a successful result closes both the profile screen and the
 * screen before it, and otherwise shows the server's message. A transport failure shows an error
 * dialog instead.
 */
package com.zaldezo.provider.fragment.onboard;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class AddPracticeCallback extends RequestManager.RequestCallback<ResultResponse> {
    final PracticeProfileFragment fragment;
    
    AddPracticeCallback(PracticeProfileFragment practiceProfileFragment, RequestManager lifecycleHelper) {
        // RequestCallback is an inner class of RequestManager, so this qualified super call binds
        // the callback to the given RequestManager instance.
        lifecycleHelper.super();
        fragment = practiceProfileFragment;
    }
    
    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        
        if (resultResponse.isSuccess()) {
            // The previous fragment is fetched and popped while this fragment is still the current
            // one, and only then is this fragment popped.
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
