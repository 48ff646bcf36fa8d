/*
 * Handles the reply to adding a food to a meal, in the same way as the edit flow. Progress is
 * hidden first. Success calls loadMealByType with the fragment's meal type so the next screen gets
 * fresh data; an unsuccessful result shows its message, and a network error shows the Retrofit
 * error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;

import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class JournalCallback extends RequestManager.RequestCallback<DataFoodLogJournalResponse> {
    final FoodDetailFragment fragment;

    JournalCallback(FoodDetailFragment fragment, RequestManager helper) {
        helper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodLogJournalResponse dataResponse, Response response) {
        fragment.hideProgress();
        if (dataResponse.isSuccess()) {
            fragment.loadMealByType(fragment.mealType);
        } else {
            fragment.showErrorMessage(dataResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
