/*
 * Handles the reply to saving the introduction in EditIntroductionFragment. Both outcomes hide the
 * progress indicator first. A successful result pops the fragment; a failed result shows the
 * server's message, and a transport error shows an error dialog.
 */
package com.zaldezo.provider.fragment.home.profile;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveIntroductionCallback extends RequestManager.RequestCallback<ResultResponse> {

    final EditIntroductionFragment fragment;

    SaveIntroductionCallback(EditIntroductionFragment fragment, RequestManager requestManager) {
        // Qualified superclass constructor call that ties this inner-class callback to the given
        // RequestManager instance.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse result, Response response) {
        fragment.hideProgress();

        if (result.isSuccess()) {
            fragment.popFragment();
        } else {
            // show error message
            fragment.showErrorMessage(result.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        // show error message
        fragment.showRetrofitErrorDialog(error);
    }
}
