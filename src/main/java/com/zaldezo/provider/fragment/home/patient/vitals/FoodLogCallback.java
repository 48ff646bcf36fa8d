/*
 * Handles the latest daily macronutrients response: it stores the day's food log on VitalsFragment
 * and shows it on the card. Only when the log has macronutrients does it chart the log as a
 * one-entry list and make the graph open FoodLogFragment. Without that data the graph gets no
 * source and no click listener, so taps on it do nothing.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.LatestDailyMacronutrientsResponse;
import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FoodLogCallback extends RequestManager.RequestCallback<LatestDailyMacronutrientsResponse> {

    final VitalsFragment fragment;

    FoodLogCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LatestDailyMacronutrientsResponse response, Response rawResponse) {
        fragment.hideProgress();
        if (response.isSuccess()) {

            fragment.foodLog = response.getLatestDailyMacronutrients();
            fragment.showFoodLog(fragment.foodLog);
            // Both the log and its macronutrients must be present; otherwise the data source and
            // listener are cleared so that an earlier chart is not left behind.
            if (fragment.foodLog != null && fragment.foodLog.getMacronutrients() != null) {
                // The chart takes a list, so the single latest day is wrapped in a list of size
                // one.
                List<FoodLogDataValues> items = new ArrayList<>(1);
                items.add(response.getLatestDailyMacronutrients());
                FoodLogChartData foodLogChartData = new FoodLogChartData(items);
                fragment.foodGraph.setGraphDataSource(foodLogChartData);
                fragment.foodGraph.setOnClickListener(new FoodLogClickListener(this));
            } else {
                fragment.foodGraph.setGraphDataSource(null);
                fragment.foodGraph.setOnClickListener(null);
            }
            fragment.foodGraph.refresh();
        } else {
            fragment.showErrorMessage(response.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }

}
