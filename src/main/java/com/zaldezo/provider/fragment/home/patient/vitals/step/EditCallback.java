/*
 * Handles the server reply to saving changes to an existing step entry. It hides the progress and
 * the keyboard whatever the outcome, then either refreshes earlier screens and closes or shows the
 * server message.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.entity.response.ResultResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class EditCallback extends RequestManager.RequestCallback<ResultResponse> {
    final UpdateStepFragment fragment;

    EditCallback(UpdateStepFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        KeyboardUtils2.hideSoftKeyboard(fragment.getParentActivity(), fragment.noteField);
        if (resultResponse.isSuccess()) {
            fragment.refreshPreviousScreens(true, false);
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError retrofitError) {
        fragment.hideProgress();
        // Unlike the add and delete callbacks, a network failure shows only the error text, not
        // the error dialog.
        fragment.showErrorMessage(retrofitError.getMessage());
    }
}
