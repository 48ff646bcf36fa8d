/*
 * Handles the heart rate quick-view response: it stores and shows the latest reading and, only
 * when track values are returned, charts them and attaches HeartRateClickListener. An absent or
 * empty list clears the graph's data source and listener before the redraw.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.util.Log;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.hr.GetHeartRateQuickViewResponse;
import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HeartRateCallback extends RequestManager.RequestCallback<GetHeartRateQuickViewResponse> {

    final VitalsFragment fragment;

    HeartRateCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetHeartRateQuickViewResponse response, Response httpResponse) {
        fragment.hideProgress();
        if (response.getResult().isSuccess()) {

            fragment.heartRate = response.getLatestHeartRate();
            fragment.showHeartRate(fragment.heartRate);
            // Null and empty lists are treated alike, so an empty chart is never built.
            if (response.getTrackDataValues() != null && !response.getTrackDataValues().isEmpty()) {
                HeartRateChartData hrChartData = new HeartRateChartData(response.getTrackDataValues());
                fragment.hrGraph.setGraphDataSource(hrChartData);
                fragment.hrGraph.setOnClickListener(new HeartRateClickListener(this));
            } else {
                fragment.hrGraph.setGraphDataSource(null);
                fragment.hrGraph.setOnClickListener(null);
            }

            // The refresh runs in both branches, so the graph redraws with either the new source
            // or none.
            fragment.hrGraph.refresh();
        } else {
            fragment.showErrorMessage(response.getResult().getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        Log.d("VitalListFragment", error.toString());
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }

}
