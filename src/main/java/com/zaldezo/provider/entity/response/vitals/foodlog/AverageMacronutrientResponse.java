/*
 * Result wrapper carrying one Macronutrients record, the calorie and gram breakdown type used for
 * each food item in DataFoodLogJournalResponse.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

public class AverageMacronutrientResponse extends ResultResponse {

    @Expose
    private DataFoodLogJournalResponse.Macronutrients averageMacronutrients;

    public DataFoodLogJournalResponse.Macronutrients getAverageMacronutrients() {
        return averageMacronutrients;
    }

    public void setAverageMacronutrients(DataFoodLogJournalResponse.Macronutrients averageMacronutrients) {
        this.averageMacronutrients = averageMacronutrients;
    }
}
