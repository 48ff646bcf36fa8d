/*
 * Handles the quick-weight reply that follows a goal load or a delete: it updates the latest
 * weight on the insight screen and on a preceding VitalsFragment, replaces the fragment's goal,
 * and feeds the graph. It does not redraw the goal views; WeightGoalCallback does that with its
 * own reply.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.WeightResponse;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.graph.chart.VitalChart;
import com.zaldezo.provider.widget.graph.chart.WeightChartData;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightQuickCallback extends RequestManager.RequestCallback<WeightResponse> {

    final WeightInsightFragment fragment;

    WeightQuickCallback(WeightInsightFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WeightResponse weightResponse, Response response) {

        fragment.hideProgress();

        if (weightResponse.getResult().isSuccess()) {


            List<WeightDataValue> list = weightResponse.getTrackDataValues();

            WeightDataValue latestWeight = weightResponse.getLatestWeight();

            // Replaces the goal stored by WeightGoalCallback, so later reads such as
            // openGoalDialog use this response's goal.
            fragment.goal = weightResponse.getGoal();

            BaseFragment parent = fragment.getPreviousFragment();

            // Keeps the vitals overview behind this screen in step, so it shows the new latest
            // weight when the user goes back.
            if (parent instanceof VitalsFragment) {
                ((VitalsFragment) parent).showWeightQuickView(latestWeight, list);
            }

            fragment.showWeight(latestWeight);

            double goalValue;
            // A goal without a target falls back to its initial value for the goal line, and the
            // value is written back so later code sees a non-null target.
            if (fragment.goal.getTargetValue() != null) {
                goalValue = fragment.goal.getTargetValue();
            } else {
                goalValue = fragment.goal.getInitialValue();
            }

            fragment.goal.setTargetValue(goalValue);

            // Always built with the week time span, whichever period radio is checked.
            WeightChartData data = new WeightChartData(list, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false, goalValue);
            fragment.graphView.setGraphDataSource(data);
            fragment.graphView.refresh();


        } else {
            fragment.showErrorMessage(weightResponse.getResult().getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {

        fragment.hideProgress();

        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
