/*
 * Handles the step quick-view response: it stores and shows the latest step entry and, when a list
 * of track values comes back, charts it and makes the graph open the step insight screen through
 * StepClickListener. A null list clears the graph's source and listener; unlike the heart rate
 * path, an empty list is still charted.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.response.vitals.steps.GetStepQuickViewResponse;
import com.zaldezo.provider.widget.graph.chart.StepChartData;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StepCallback extends RequestManager.RequestCallback<GetStepQuickViewResponse> {

    final VitalsFragment fragment;

    StepCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetStepQuickViewResponse weightResponse, Response response) {
        fragment.hideProgress();
        if (weightResponse.getResult().isSuccess()) {

            fragment.stepData = weightResponse.getLatestStep();
            fragment.showSteps(fragment.stepData);

            List<StepDataValue> stepList = weightResponse.getTrackDataValues();
            // Only null is checked here, so an empty list still gets a chart and a click listener.
            if (stepList != null) {
                StepChartData chartData = new StepChartData(stepList);
                fragment.stepsGraph.setGraphDataSource(chartData);
                fragment.stepsGraph.setOnClickListener(new StepClickListener(this));
            } else {
                fragment.stepsGraph.setGraphDataSource(null);
                fragment.stepsGraph.setOnClickListener(null);
            }

            fragment.stepsGraph.refresh();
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
