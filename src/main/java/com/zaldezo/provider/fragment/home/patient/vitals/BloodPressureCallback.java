/*
 * Handles the blood pressure quick-view response in the same way as the glucose path: it records
 * the latest reading on VitalsFragment, fills the card, charts a week of values and wires the
 * graph to BloodPressureClickListener. Failures hide progress and show a message, whether they are
 * reported in the body or as a transport error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.response.vitals.bp.BloodPressureResponse;
import com.zaldezo.provider.widget.graph.chart.BloodPressureChart;
import com.zaldezo.provider.widget.graph.chart.VitalChart;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BloodPressureCallback extends RequestManager.RequestCallback<BloodPressureResponse> {

    final VitalsFragment fragment;

    BloodPressureCallback(VitalsFragment fragment, RequestManager host) {
        // The host is the enclosing RequestManager instance that the inner RequestCallback class
        // needs.
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BloodPressureResponse response, Response rawResponse) {
        fragment.hideProgress();
        if (response.getResult().isSuccess()) {
            // Assigned even when null, because showBloodPressure leaves the field alone for a null
            // reading, so only this line records it.
            fragment.bloodPressure = response.getLatestBP();
            fragment.showBloodPressure(fragment.bloodPressure);
            List<BloodPressureDataValue> items = response.getBpDataValues();
            BloodPressureChart bloodPressureChart = new BloodPressureChart(items, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false);
            fragment.bpGraph.setGraphDataSource(bloodPressureChart);
            fragment.bpGraph.setOnClickListener(new BloodPressureClickListener(this));
            fragment.bpGraph.refresh();
            fragment.displayWhenReady();
        } else {
            fragment.showErrorMessage(response.getResult().getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }

}
