/*
 * Handles the reply to deleting the document. Success leaves the screen through exitScreen; a
 * refused delete shows the server message and a network failure shows an error dialog. In every
 * case progress is hidden.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteDocumentCallback extends RequestManager.RequestCallback<ResultResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    DeleteDocumentCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        // When the server refuses, the screen stays open and the document remains.
        if (resultResponse.isSuccess()) {
            fragment.exitScreen();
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
