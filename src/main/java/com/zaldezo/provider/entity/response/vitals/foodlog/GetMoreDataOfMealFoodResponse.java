/*
 * Result wrapper carrying a list of FoodLogDataValues under mealOfDay.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;

import java.util.List;

public class GetMoreDataOfMealFoodResponse extends ResultResponse {
    /**
     * Unlike the list in DailyMacronutrientResponse, this one starts null, so callers must check
     * for null; the getter returns the stored list itself.
     */
    @Expose
    private List<FoodLogDataValues> mealOfDay;

    public List<FoodLogDataValues> getMealOfDay() {
        return mealOfDay;
    }

    public void setMealOfDay(List<FoodLogDataValues> mealOfDay) {
        this.mealOfDay = mealOfDay;
    }
}
