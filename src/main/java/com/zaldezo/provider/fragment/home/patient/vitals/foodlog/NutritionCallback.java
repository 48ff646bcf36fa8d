/*
 * Handles the nutrition fetch started by the detail screen for a new food. Progress is hidden on
 * every outcome. A successful response's food item is bound to the screen; otherwise the result's
 * message or the Retrofit error dialog is shown.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;

import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class NutritionCallback extends RequestManager.RequestCallback<DataFoodLogNutritionResponse> {
    final FoodDetailFragment fragment;

    NutritionCallback(FoodDetailFragment fragment, RequestManager helper) {
        helper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodLogNutritionResponse dataResponse, Response response) {
        fragment.hideProgress();
        if (dataResponse.isSuccess()) {
            // Stored first because later rescaling, the picker's OK handler and onValueChanged all
            // read nutritionItem from the fragment.
            fragment.nutritionItem = dataResponse.getFoodItem();
            fragment.bindServingFields(dataResponse.getFoodItem());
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
