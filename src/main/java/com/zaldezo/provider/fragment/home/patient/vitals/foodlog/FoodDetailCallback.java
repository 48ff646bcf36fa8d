/*
 * Receives nutrition details for one tapped journal entry and opens a FoodDetailFragment for it.
 * The constructor captures the journal fragment, the tapped FoodItem and its meal type. The reply
 * is then combined with the entry's own serving count and id. Progress is hidden on every outcome,
 * and errors go to the journal fragment's dialogs.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.text.TextUtils;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.FoodItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.NutritionFoodItemByIdResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FoodDetailCallback extends RequestManager.RequestCallback<NutritionFoodItemByIdResponse> {
    final FoodLogJournalFragment fragment;
    final FoodItem item;
    final String mealType;

    FoodDetailCallback(FoodLogJournalFragment fragment, RequestManager lifecycleHelper, FoodItem item, String mealType) {
        lifecycleHelper.super();
        this.fragment = fragment;
        this.item = item;
        this.mealType = mealType;
    }

    @Override
    public void onSuccess(NutritionFoodItemByIdResponse nutritionFoodItemByIdResponse, Response response) {
        fragment.hideProgress();
        if (nutritionFoodItemByIdResponse.isSuccess()) {

            // A successful reply without a food item does nothing beyond hiding progress.
            if (nutritionFoodItemByIdResponse.getFoodItem() != null) {
                // A null or empty food name becomes an empty string, as TextUtils.isEmpty covers
                // both.
                String foodName = "";
                if (!TextUtils.isEmpty(nutritionFoodItemByIdResponse.getFoodItem().getFoodName())) {
                    foodName = nutritionFoodItemByIdResponse.getFoodItem().getFoodName();
                }
                // The delete and read-only flags and the patient id are read from the journal
                // fragment, so the detail screen inherits its edit rights.
                FoodDetailFragment foodDetail = FoodDetailFragment.newInstanceForItem(
                        nutritionFoodItemByIdResponse.getFoodItem(), item.getNumberOfServings(), String.valueOf(item.getFoodID()), foodName, mealType, fragment.canDelete, 7, fragment.patientId, fragment.isReadOnly);
                fragment.removeFragment(foodDetail);
            }


        } else {
            fragment.showErrorMessage(nutritionFoodItemByIdResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
