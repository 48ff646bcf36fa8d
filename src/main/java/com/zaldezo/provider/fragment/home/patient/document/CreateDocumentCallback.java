/*
 * Handles the reply to creating the placeholder document. On success in mode 1 it stores the
 * document and starts the page upload. If the fragment is no longer active, it deletes the new
 * document instead of using it. Failures are shown only while the fragment is active.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CreateDocumentCallback extends RequestManager.RequestCallback<UserDocumentResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    CreateDocumentCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDocumentResponse userDocumentResponse, Response response) {

        // When the fragment was left before this reply, a successfully created document is deleted
        // again so that no placeholder remains.
        if (fragment.isFragmentActive()) {
            if (userDocumentResponse.isSuccess()) {
                fragment.document = userDocumentResponse;

                // Only mode 1 uploads from here; in mode 3 the page is appended by
                // GetDocumentCallback.
                if (fragment.mode == 1) {
                    fragment.uploadDocumentPage();
                }
            } else {
                fragment.showErrorMessage(userDocumentResponse.getMessage());
            }
        } else if (userDocumentResponse.isSuccess()) {
            fragment.deleteDocumentById(String.valueOf(userDocumentResponse.getDocumentID()));
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        if (fragment.isFragmentActive()) {
            fragment.showRetrofitErrorDialog(error);
            // Clearing document makes the next save call createDocument again.
            fragment.document = null;
        }
    }
}
