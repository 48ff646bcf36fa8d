/*
 * Receives the result of a step deletion started by StepDetailFragment. Both outcomes first hide
 * the loading indicator the fragment showed before sending. Then a successful result calls
 * onDeleteSucceeded, while a rejected result shows the server's message and a transport failure
 * shows an error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StepDeleteCallback extends RequestManager.RequestCallback<ResultResponse> {

    final StepDetailFragment fragment;

    StepDeleteCallback(StepDetailFragment fragment, RequestManager requestManager) {

        // RequestCallback is an inner class of RequestManager, so its constructor needs this
        // enclosing instance.
        requestManager.super();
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
