/*
 * Result wrapper carrying one NutritionFoodItem, the same full nutrient record
 * AllNutrientsResponse holds, so its getNumberofServing fallback to "1" applies here too.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

public class NutritionFoodItemByIdResponse extends ResultResponse {

    private DataFoodLogNutritionResponse.NutritionFoodItem foodItem;

    public DataFoodLogNutritionResponse.NutritionFoodItem getFoodItem() {
        return foodItem;
    }

    public void setFoodItem(DataFoodLogNutritionResponse.NutritionFoodItem foodItem) {
        this.foodItem = foodItem;
    }
}
