/*
 * Result wrapper pairing one FoodLogDataValues entry with a date string.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;

public class LatestDailyMacronutrientsResponse extends ResultResponse {

    /**
     * Kept as a plain string; no date format is parsed or checked here.
     */
    @Expose
    private String dateFor;
    /**
     * Independent of dateFor: nothing here ensures the two are set together, and either may be
     * null.
     */
    @Expose
    private FoodLogDataValues latestDailyMacronutrients;

    public String getDateFor() {
        return dateFor;
    }

    public void setDateFor(String dateFor) {
        this.dateFor = dateFor;
    }

    public FoodLogDataValues getLatestDailyMacronutrients() {
        return latestDailyMacronutrients;
    }

    public void setLatestDailyMacronutrients(FoodLogDataValues latestDailyMacronutrients) {
        this.latestDailyMacronutrients = latestDailyMacronutrients;
    }
}
