/*
 * Handles the blood glucose quick-view response: it stores the latest reading on VitalsFragment,
 * fills the card, builds a week chart from the returned values and makes the graph open the
 * insight screen. loadBloodGlucoseQuickView starts the request, and BloodGlucoseClickListener
 * later reads the fields written here.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.response.vitals.bg.BGQuickViewResponse;
import com.zaldezo.provider.widget.graph.chart.BloodGlucoseChart;
import com.zaldezo.provider.widget.graph.chart.VitalChart;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BloodGlucoseCallback extends RequestManager.RequestCallback<BGQuickViewResponse> {

    final VitalsFragment fragment;

    BloodGlucoseCallback(VitalsFragment fragment, RequestManager host) {
        // RequestCallback is an inner class of RequestManager, so this qualified super call binds
        // the callback to the given host instance.
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BGQuickViewResponse response, Response rawResponse) {
        fragment.hideProgress();
        if (response.getResult().isSuccess()) {
            // A tap on the graph reads this field at the moment of the tap, so it passes on the
            // latest stored reading.
            fragment.bloodGlucose = response.getLatestBG();
            fragment.showBloodGlucose(fragment.bloodGlucose);
            List<BGDataValues> items = response.getBgDataValues();
            BloodGlucoseChart bloodGlucoseChart = new BloodGlucoseChart(items, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false);
            fragment.bgGraph.setGraphDataSource(bloodGlucoseChart);
            fragment.bgGraph.setOnClickListener(new BloodGlucoseClickListener(this));
            fragment.bgGraph.refresh();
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
