/*
 * Receives the latest day's macronutrients for FoodLogFragment's quick view. On success it stores
 * the values on the fragment, fills the header through showFoodLogData and sets the graph's data,
 * or else shows the server's message; on a network failure it hides the progress and shows an
 * error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.LatestDailyMacronutrientsResponse;
import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MacronutrientsCallback extends RequestManager.RequestCallback<LatestDailyMacronutrientsResponse> {
    final FoodLogFragment fragment;

    MacronutrientsCallback(FoodLogFragment fragment, RequestManager requestManager) {
        // Qualified super call: RequestCallback is an inner class of RequestManager, so the given
        // manager becomes its enclosing instance.
        requestManager.super();
        this.fragment  = fragment;
    }

    @Override
    public void onSuccess(LatestDailyMacronutrientsResponse model, Response raw) {
        fragment.hideProgress();
        if (model.isSuccess()) {
            FoodLogDataValues values = model.getLatestDailyMacronutrients();
            fragment.dataValues=values;
            fragment.showFoodLogData(fragment.dataValues);
            // With no values or no macronutrients the graph's source is cleared; otherwise the
            // single day is wrapped in a one-item list for FoodLogChartData. The graph is
            // refreshed in both cases.
            if (values == null || values.getMacronutrients() == null) {
                fragment.graphView.setGraphDataSource(null);
            } else {
                List<FoodLogDataValues> dataValues = new ArrayList<>(1);
                dataValues.add(values);
                FoodLogChartData chartData = new FoodLogChartData(dataValues);
                fragment.graphView.setGraphDataSource(chartData);
            }
            fragment.graphView.refresh();
        } else {
            fragment.showErrorMessage(model.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
