/*
 * Result wrapper carrying one TrackingMeals record, the same meal type DataFoodLogByTypeResponse
 * wraps, so both share its fields.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

public class GetMealDetailByIDResponse extends ResultResponse {

    @Expose
    private DataFoodLogJournalResponse.TrackingMeals trackingMeal;

    public DataFoodLogJournalResponse.TrackingMeals getTrackingMeal() {
        return trackingMeal;
    }

    public void setTrackingMeal(DataFoodLogJournalResponse.TrackingMeals trackingMeal) {
        this.trackingMeal = trackingMeal;
    }
}
