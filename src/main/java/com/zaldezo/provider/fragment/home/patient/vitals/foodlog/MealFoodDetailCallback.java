/*
 * Handles the full food record fetched when a food row in MealDetailFragment is tapped. On success
 * with an item, it pushes FoodDetailFragment with that record, the row's servings and food ID, the
 * food name as brand name, and the fragment's meal type, patient and favorite flag. A successful
 * reply without an item only hides progress. A rejected reply or a failed request shows an error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.text.TextUtils;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.NutritionFoodItemByIdResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MealFoodDetailCallback extends RequestManager.RequestCallback<NutritionFoodItemByIdResponse> {
  private final MealDetailFragment fragment;
  private final DataFoodLogJournalResponse.FoodItem foodItem;

  MealFoodDetailCallback(MealDetailFragment fragment, RequestManager helper, DataFoodLogJournalResponse.FoodItem foodItem) {
    helper.super();
    this.fragment = fragment;
    this.foodItem = foodItem;
  }

  @Override
  public void onSuccess(NutritionFoodItemByIdResponse nutritionFoodItemByIdResponse, Response response) {
    fragment.hideProgress();
    if (nutritionFoodItemByIdResponse.isSuccess()) {
      if (nutritionFoodItemByIdResponse.getFoodItem() != null) {
        // TextUtils.isEmpty treats null and empty alike, so a missing name leaves brandName blank
        // rather than null.
        String brandName = "";
        if (!TextUtils.isEmpty(nutritionFoodItemByIdResponse.getFoodItem().getFoodName())) {
          brandName = nutritionFoodItemByIdResponse.getFoodItem()
                  .getFoodName();
        }

        fragment.pushFragmentWithDefaults(FoodDetailFragment
                .newInstanceForItem(nutritionFoodItemByIdResponse.getFoodItem(),
                        foodItem.getNumberOfServings(),
                        String.valueOf(foodItem.getFoodID()), brandName,
                        fragment.mealType, fragment.isPatient, 6,
                        fragment.patientId, fragment.isFavoriteMeal));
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
