/*
 * Passes a stats response to the fragment: showNutrients on reported success, or the server
 * message as an error. A network failure opens the Retrofit error dialog instead. Every outcome
 * hides the progress indicator that each stats request started.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class NutritionStatsCallback extends RequestManager.RequestCallback<AllNutrientsResponse> {

    final FoodLogStatFragment fragment;

    NutritionStatsCallback(FoodLogStatFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AllNutrientsResponse allNutrients, Response response) {
        if (allNutrients.isSuccess()) {
            //show data to view
            fragment.showNutrients(allNutrients);
        } else {
            //show error message to dialog
            fragment.showErrorMessage(allNutrients.getMessage());

        }
        fragment.hideProgress();
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }
}
