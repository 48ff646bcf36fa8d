/*
 * Handles the reply to the final document update. Success leaves the screen through onSaveSuccess,
 * and failures are shown. Mode 2 edits and the last step of modes 1 and 3 both arrive here.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateDocumentCallback extends RequestManager.RequestCallback<ResultResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    UpdateDocumentCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        if (resultResponse.isSuccess()) {
            // onSaveSuccess pops screens by mode and then notifies the target.
            fragment.onSaveSuccess();
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }

        fragment.hideProgress();
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }
}
