/*
 * Handles the server reply to deleting an existing step entry. The delete request showed loading
 * on the parent activity, so it is hidden there on both outcomes. A success refreshes the earlier
 * screens and closes this one.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.entity.response.ResultResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class DeleteCallback extends RequestManager.RequestCallback<ResultResponse> {
    final UpdateStepFragment fragment;

    DeleteCallback(UpdateStepFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.getParentActivity().hideLoading();
        if (resultResponse.isSuccess()) {
            // Both flags true take the delete branch, which finishes the fragment.
            fragment.refreshPreviousScreens(true,true);
        }else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError retrofitError) {
        fragment.getParentActivity().hideLoading();
        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
