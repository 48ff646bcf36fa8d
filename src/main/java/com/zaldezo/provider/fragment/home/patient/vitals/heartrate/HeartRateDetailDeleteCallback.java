/*
 * Handles the reply to the detail screen's delete request. The loading indicator is hidden in
 * every outcome. A successful result calls onDeleteSucceeded, an unsuccessful result shows the
 * server message, and a transport failure shows the Retrofit error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HeartRateDetailDeleteCallback extends RequestManager.RequestCallback<ResultResponse> {
    final HeartRateDetailFragment fragment;

    HeartRateDetailDeleteCallback(HeartRateDetailFragment fragment, RequestManager manager) {
        // RequestCallback is an inner class of RequestManager, so the qualified super call ties
        // this callback to the given manager instance.
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.getParentActivity().hideLoading();
        if (resultResponse.isSuccess()) {
            fragment.onDeleteSucceeded();
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.getParentActivity().hideLoading();
        fragment.showRetrofitErrorDialog(error);
    }
}
