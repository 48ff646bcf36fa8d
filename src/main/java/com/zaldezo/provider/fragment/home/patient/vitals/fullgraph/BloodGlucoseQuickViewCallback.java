/*
 * Receives the blood glucose full-graph response for one BloodGlucoseGraphFragment and pushes the
 * values into that fragment's graph view. Both outcomes hide the loading indicator that the
 * fragment showed before sending.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.entity.response.vitals.bg.BGQuickViewResponse;
import com.zaldezo.provider.widget.graph.chart.BloodGlucoseChart;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BloodGlucoseQuickViewCallback extends RequestManager.RequestCallback<BGQuickViewResponse> {

	final BloodGlucoseGraphFragment fragment;

	BloodGlucoseQuickViewCallback(BloodGlucoseGraphFragment fragment, RequestManager requestManager) {
		// RequestCallback is an inner class of RequestManager, so this qualified super call binds
		// each callback to the given manager instance.
		requestManager.super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(BGQuickViewResponse bgQuickViewResponse, Response response) {
		fragment.getParentActivity().hideLoading();
		List<BGDataValues> bgDataValues = bgQuickViewResponse.getBgDataValues();
		// A null list leaves the graph without a data source, so the fragment requests again on
		// its next onCreateView.
		if (bgDataValues != null) {
			// The chart uses the tab's dataSourceType. graphView already exists here because the
			// request is only sent after onCreateView has built it.
			BloodGlucoseChart chart = new BloodGlucoseChart(bgDataValues, fragment.dataSourceType, true);
			fragment.graphView.setGraphDataSource(chart);
			fragment.graphView.setUserId(fragment.userId11);
			fragment.graphView.refresh();
		}
	}

	@Override
	public void onFailure2(RetrofitError error) {
		fragment.getParentActivity().hideLoading();
		fragment.showRetrofitErrorDialog(error);
	}
}
