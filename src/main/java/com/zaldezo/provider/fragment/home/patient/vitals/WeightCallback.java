/*
 * Runs the last step of the weight chain (height, goal, quick view): it stores and shows the
 * latest weight, charts a week of track values against the goal weight and makes the graph open
 * the weight insight screen. It reads the goal that GoalCallback stored, so it depends on that
 * request finishing first.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.WeightResponse;
import com.zaldezo.provider.widget.graph.chart.VitalChart;
import com.zaldezo.provider.widget.graph.chart.WeightChartData;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightCallback extends RequestManager.RequestCallback<WeightResponse> {

    final VitalsFragment fragment;

    WeightCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WeightResponse weightResponse, Response response) {
        fragment.hideProgress();
        if (weightResponse.getResult().isSuccess()) {

            fragment.weight = weightResponse.getLatestWeight();
            fragment.showWeight(fragment.weight);

            List<WeightDataValue> weightList = weightResponse.getTrackDataValues();
            // Goal weight falls back to 0 when there is no goal or no target, whereas
            // showWeightQuickView falls back to the initial value; a null target with an initial
            // value of 80 gives 0 here.
            double goalWeight = 0 ;
            if(fragment.goal != null){
                goalWeight = fragment.goal.getTargetValue() != null ? fragment.goal.getTargetValue() : 0;
            }

            WeightChartData weightChartData = new WeightChartData(
                    weightList,
                    VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK,
                    false,
                    goalWeight );
            fragment.weightGraph.setGraphDataSource(weightChartData);
            fragment.weightGraph.setOnClickListener(new WeightClickListener(this));
            fragment.weightGraph.refresh();
            // Called after the chart is set; it hides progress once all the checked readings are
            // present.
            fragment.displayWhenReady();
        } else {
            fragment.showErrorMessage(weightResponse.getResult().getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }

}
