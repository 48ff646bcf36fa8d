package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.text.TextUtils;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.FoodItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.NutritionFoodItemByIdResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Opens the food detail screen for a clicked journal entry. The serving count, food id and meal
 * type come from the journal item, and the remaining food data comes from the response.
 * From a meal's detail screen (the second constructor) the meal type comes from that screen, and the
 * detail is pushed with the screen's defaults.
 */
class FoodDetailCallback extends RequestManager.RequestCallback<NutritionFoodItemByIdResponse> {
    final FoodLogJournalFragment fragment;
    final MealDetailFragment mealFragment;
    final AbstractHomeFragment host;
    final FoodItem item;
    final String mealType;

    FoodDetailCallback(FoodLogJournalFragment fragment, RequestManager lifecycleHelper, FoodItem item, String mealType) {
        lifecycleHelper.super();
        this.fragment = fragment;
        this.mealFragment = null;
        this.host = fragment;
        this.item = item;
        this.mealType = mealType;
    }

    FoodDetailCallback(MealDetailFragment fragment, RequestManager helper, FoodItem foodItem) {
        helper.super();
        this.fragment = null;
        this.mealFragment = fragment;
        this.host = fragment;
        this.item = foodItem;
        this.mealType = fragment.mealType;
    }

    @Override
    public void onSuccess(NutritionFoodItemByIdResponse nutritionFoodItemByIdResponse, Response response) {
        host.hideProgress();
        if (nutritionFoodItemByIdResponse.isSuccess()) {

            // A successful response without a food item only hides the progress.
            if (nutritionFoodItemByIdResponse.getFoodItem() != null) {
                String foodName = "";
                // A missing or empty name is passed as an empty string rather than null.
                if (!TextUtils.isEmpty(nutritionFoodItemByIdResponse.getFoodItem().getFoodName())) {
                    foodName = nutritionFoodItemByIdResponse.getFoodItem().getFoodName();
                }
                if (mealFragment != null) {
                    mealFragment.pushFragmentWithDefaults(FoodDetailFragment
                            .newInstanceForItem(nutritionFoodItemByIdResponse.getFoodItem(),
                                    item.getNumberOfServings(),
                                    String.valueOf(item.getFoodID()), foodName,
                                    mealType, mealFragment.isPatient, 6,
                                    mealFragment.patientId, mealFragment.isFavoriteMeal));
                    return;
                }
                FoodDetailFragment foodDetail = FoodDetailFragment.newInstanceForItem(
                        nutritionFoodItemByIdResponse.getFoodItem(), item.getNumberOfServings(), String.valueOf(item.getFoodID()), foodName, mealType, fragment.canDelete, 7, fragment.patientId, fragment.isReadOnly);
                fragment.removeFragment(foodDetail);
            }


        } else {
            host.showErrorMessage(nutritionFoodItemByIdResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        host.hideProgress();
        host.showRetrofitErrorDialog(error);
    }
}
