/*
 * Result wrapper carrying a single TrackingMeals entry, the meal record defined in
 * DataFoodLogJournalResponse; GetMealDetailByIDResponse wraps the same type.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

public class DataFoodLogByTypeResponse extends ResultResponse {

    private DataFoodLogJournalResponse.TrackingMeals trackingMeal;

    public DataFoodLogJournalResponse.TrackingMeals getTrackingMeal() {
        return trackingMeal;
    }

    public void setTrackingMeal(DataFoodLogJournalResponse.TrackingMeals trackingMeal) {
        this.trackingMeal = trackingMeal;
    }
}
