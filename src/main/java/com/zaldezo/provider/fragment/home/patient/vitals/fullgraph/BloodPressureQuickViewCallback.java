/*
 * Receives the blood pressure full-graph response for one BloodPressureGraphFragment and hands the
 * values to that fragment's graph view as a chart. Success and failure both hide the loading
 * indicator shown before the request.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.entity.response.vitals.bp.BloodPressureResponse;
import com.zaldezo.provider.widget.graph.chart.BloodPressureChart;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BloodPressureQuickViewCallback extends RequestManager.RequestCallback<BloodPressureResponse> {

	final BloodPressureGraphFragment fragment;

	BloodPressureQuickViewCallback(BloodPressureGraphFragment fragment, RequestManager requestManager) {
		// RequestCallback is an inner class of RequestManager, so this qualified constructor call
		// ties the callback to the given manager.
		requestManager.super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(BloodPressureResponse bloodPressureResponse, Response response) {
		fragment.getParentActivity().hideLoading();
		List<BloodPressureDataValue> bpDataValues = bloodPressureResponse.getBpDataValues();
		// When the list is null, nothing is drawn and the graph keeps a null data source, so the
		// next onCreateView requests again.
		if (bpDataValues != null) {
			// Built with the tab's dataSourceType, so the chart matches the range that was
			// requested.
			BloodPressureChart chart = new BloodPressureChart(bpDataValues, fragment.dataSourceType, true);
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
