/*
 * Shows one time-range tab of the blood glucose full graph. onCreateView builds a
 * BloodGlucoseGraphView once and, while that view has no data source, starts a request for the
 * range chosen in GraphTabFragment.onCreate. BloodGlucoseQuickViewCallback later writes the chart
 * into graphView and refreshes it. The view returned to the tab host is the graph view itself.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.BloodGlucoseGraphView;

public class BloodGlucoseGraphFragment extends GraphTabFragment {
	// Instance Variables
	// ====================================
	BloodGlucoseGraphView graphView;

	// Override Methods
	// ===================================
	@Override
	public BaseGraphView getGraphView() {
		return getBloodGlucoseGraphView();
	}

	// Fragment Life Cycle
	// =====================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A graphView kept from an earlier onCreateView of the same instance is reused rather than
		// rebuilt.
		if (graphView == null) {
			graphView = new BloodGlucoseGraphView(getContext());
			graphView.setIsFullGraph(true);
			graphView.setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
		}

		// A data source is set only by BloodGlucoseQuickViewCallback.onSuccess with a non-null
		// list, so the fetch is repeated until one has succeeded.
		if (graphView.getGraphDataSource() == null) {
			loadBloodGlucoseData();
		}
		return graphView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// External Methods
	// =========================================
	public BloodGlucoseGraphView getBloodGlucoseGraphView() {
		return graphView;
	}

	// Service
	// ==========================================
	public void loadBloodGlucoseData() {
		// The loading indicator shown here is hidden on both the success and the failure path of
		// the callback.
		getParentActivity().showLoading();
		String toDate = DateUtils.getCurrentDateTime();
		String token = UserPreferences.INSTANCE.getTokenValue();
		// lifecycleHelper is the RequestManager that the callback's inner-class instance is bound
		// to.
		BloodGlucoseQuickViewCallback callback = new BloodGlucoseQuickViewCallback(this, lifecycleHelper);
		// Sends the current time, graphRange (the day count string set in
		// GraphTabFragment.onCreate, e.g. "30" for the month tab), the stored token and userId11.
		createApi(callback).getBGFullGraph(toDate, graphRange, token, userId11, callback);
	}

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup container) {
		// Returns null because onCreateView is overridden and returns the graph view directly.
		return null;
	}

	@Override
	protected void onContentViewCreated(View view) {

	}

	@Override
	protected String getSimpleClassName() {
		return "BG Full Graph Screen";
	}

	@Override
	protected void onKeyBackPress() {

	}

}
