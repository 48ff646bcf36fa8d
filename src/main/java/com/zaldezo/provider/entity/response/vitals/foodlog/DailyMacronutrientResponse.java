/*
 * Result wrapper carrying a list of FoodLogDataValues entries.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;

import java.util.ArrayList;
import java.util.List;

public class DailyMacronutrientResponse extends ResultResponse {

    /**
     * Starts as an empty ArrayList, so the getter returns an empty list rather than null unless
     * null is passed to the setter.
     */
    @Expose
    private List<FoodLogDataValues> dailyMacronutrients = new ArrayList<>();

    /**
     * Returns the stored list itself, so edits made through it change this response.
     */
    public List<FoodLogDataValues> getDailyMacronutrients() {
        return dailyMacronutrients;
    }

    public void setDailyMacronutrients(List<FoodLogDataValues> dailyMacronutrients) {
        this.dailyMacronutrients = dailyMacronutrients;
    }
}
