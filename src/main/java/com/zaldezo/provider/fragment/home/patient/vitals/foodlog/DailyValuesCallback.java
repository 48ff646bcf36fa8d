/*
 * Stores the daily-value baseline on the fragment, but only when the response reports success.
 * Then it always requests the 7-day stats, even after a network failure, so the stat rows still
 * load with whatever baseline the fragment already holds.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.AllNutrientsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DailyValuesCallback extends RequestManager.RequestCallback<AllNutrientsResponse> {

    final FoodLogStatFragment fragment;

    DailyValuesCallback(FoodLogStatFragment fragment, RequestManager manager) {
        // RequestCallback is an inner class of RequestManager, so this qualified super call binds
        // the callback to the given manager instance.
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AllNutrientsResponse _response, Response response) {
        if (_response.isSuccess()) {
            fragment.nutrientsResponse = _response;
        }

        fragment.loadNutritionStats("7");
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.loadNutritionStats("7");
    }
}
