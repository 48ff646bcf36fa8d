/*
 * Handles the server's reply to editing a logged food item. Progress is hidden on every outcome. A
 * successful result makes the fragment reload its meal by meal type, and an unsuccessful result or
 * network error is shown to the user.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class EditCallback extends RequestManager.RequestCallback<ResultResponse> {
    final FoodDetailFragment fragment;

    EditCallback(FoodDetailFragment fragment, RequestManager helper) {
        // RequestCallback is an inner class of RequestManager, so the helper has to supply the
        // enclosing instance.
        helper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        if (resultResponse.isSuccess()) {
            fragment.loadMealByType(fragment.mealType);
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
