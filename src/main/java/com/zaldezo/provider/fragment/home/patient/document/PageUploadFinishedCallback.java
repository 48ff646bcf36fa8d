/*
 * Handles the reply to marking a page's upload finished. This is the step after both the uploads
 * and the save request. On success it either sends the form's edits or ends the save, and errors
 * are shown.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PageUploadFinishedCallback extends RequestManager.RequestCallback<ResultResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    PageUploadFinishedCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {

        if (resultResponse.isSuccess()) {

            // If title, description or sharing edits remain, the update runs and
            // UpdateDocumentCallback ends the save. With no edits, the save is done now.
            if (fragment.hasUnsavedChanges()) {
                fragment.updateDocument();
            } else {
                fragment.onSaveSuccess();
            }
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
