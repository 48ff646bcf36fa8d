/*
 * Pairs a date string with a macronutrient block whose type is the nested Macronutrients class of
 * the food-log journal response, so one parsed shape serves both that response and this model;
 * both fields start null and both carry @Expose.
 */
package com.zaldezo.provider.entity.model.vital.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;

public class FoodLogDataValues {
    @Expose
    private DataFoodLogJournalResponse.Macronutrients macronutrients;
    @Expose
    private String dateFor;

    public String getDateFor() {
        return dateFor;
    }

    public void setDateFor(String dateFor) {
        this.dateFor = dateFor;
    }

    public DataFoodLogJournalResponse.Macronutrients getMacronutrients() {
        return macronutrients;
    }

    public void setMacronutrients(DataFoodLogJournalResponse.Macronutrients macronutrients) {
        this.macronutrients = macronutrients;
    }

}
