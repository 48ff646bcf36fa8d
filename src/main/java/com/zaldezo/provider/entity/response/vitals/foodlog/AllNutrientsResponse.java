/*
 * Result wrapper holding one NutritionFoodItem, the full nutrient record type that
 * NutritionFoodItemByIdResponse and DataFoodLogNutritionResponse also carry; it stays null until
 * set.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

public class AllNutrientsResponse extends ResultResponse {
    private DataFoodLogNutritionResponse.NutritionFoodItem allNutrients;

    public DataFoodLogNutritionResponse.NutritionFoodItem getAllNutrients() {
        return allNutrients;
    }

    public void setAllNutrients(DataFoodLogNutritionResponse.NutritionFoodItem allNutrients) {
        this.allNutrients = allNutrients;
    }
}
