/*
 * Handles the reply to saving the title in EditTitleFragment, and every path hides the progress
 * indicator first. On success it calls closeScreen, the same exit the close button uses. A failed
 * result shows the server's message, and a transport error shows an error dialog.
 */
package com.zaldezo.provider.fragment.home.profile;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveTitleCallback extends RequestManager.RequestCallback<ResultResponse> {

    final EditTitleFragment fragment;

    SaveTitleCallback(EditTitleFragment fragment, RequestManager requestManager) {
        // Binds this inner-class callback to the given RequestManager through a qualified
        // superclass constructor call.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse result, Response response) {
        fragment.hideProgress();

        if (result.isSuccess()) {
            fragment.closeScreen();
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
