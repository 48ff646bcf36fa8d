/*
 * Handles the quick view reply for the insight screen. On success the latest reading goes to the
 * VitalsFragment below, if there is one, and to the insight header through showLatestRate, where
 * null resets the header to its placeholder. The track values then become the graph's data source.
 * Failures hide progress and show the server message or the Retrofit error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.response.vitals.hr.GetHeartRateQuickViewResponse;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HeartRateQuickViewCallback extends RequestManager.RequestCallback<GetHeartRateQuickViewResponse> {
    final HeartRateInsightFragment fragment;

    HeartRateQuickViewCallback(HeartRateInsightFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetHeartRateQuickViewResponse viewResponse, Response response) {
        fragment.hideProgress();
        if (viewResponse.getResult().isSuccess()) {
            viewResponse.getTrackDataValues();
            ItemHeartRate latestHR = viewResponse.getLatestHeartRate();
            BaseFragment previousFragment = fragment.getPreviousFragment();
            // Only a VitalsFragment directly below this screen is updated. Any other previous
            // fragment is left alone.
            if (previousFragment instanceof VitalsFragment) {
                ((VitalsFragment) previousFragment).showHeartRate(latestHR);
            }
            fragment.showLatestRate(latestHR);

            // A null or empty track list clears the graph's data source. refresh runs in both
            // cases, so the graph is always redrawn with the current data.
            if (viewResponse.getTrackDataValues() != null && !viewResponse.getTrackDataValues().isEmpty()) {
                HeartRateChartData chartData = new HeartRateChartData(viewResponse.getTrackDataValues());
                fragment.graphView.setGraphDataSource(chartData);
            } else {
                fragment.graphView.setGraphDataSource(null);
            }

            fragment.graphView.refresh();
        } else {
            fragment.showErrorMessage(viewResponse.getResult().getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
