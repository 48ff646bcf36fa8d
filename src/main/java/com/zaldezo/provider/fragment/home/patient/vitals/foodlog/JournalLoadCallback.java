/*
 * Passes the journal request result to FoodLogJournalFragment. On success the tracking meals, even
 * if null, go to showJournal, which shows the empty view for a null or empty list. A
 * server-reported failure shows its message. Transport errors are only logged.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.util.Log;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.TrackingMeals;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class JournalLoadCallback extends RequestManager.RequestCallback<DataFoodLogJournalResponse> {
    final FoodLogJournalFragment fragment;

    JournalLoadCallback(FoodLogJournalFragment fragment, RequestManager lifecycleHelper) {
        lifecycleHelper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodLogJournalResponse dataFoodLogJournalResponse, Response response) {
        if (dataFoodLogJournalResponse.isSuccess()) {
            ArrayList<TrackingMeals> trackingMeals = dataFoodLogJournalResponse.getTrackingMeals();
            fragment.showJournal(trackingMeals);
        } else {
            fragment.showErrorMessage(dataFoodLogJournalResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        Log.d(FoodLogJournalFragment.TAG, error.getMessage());
    }
}
