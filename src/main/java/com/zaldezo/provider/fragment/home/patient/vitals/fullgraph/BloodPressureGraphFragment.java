/*
 * Shows one time-range tab of the blood pressure full graph. onCreateView creates a
 * BloodPressureGraphView on first use and requests data only while that view still lacks a data
 * source. BloodPressureQuickViewCallback fills it in when the response arrives. The range comes
 * from GraphTabFragment.onCreate, and the graph view is returned as the tab content.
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
import com.zaldezo.provider.widget.graph.BloodPressureGraphView;

public class BloodPressureGraphFragment extends GraphTabFragment {

	// Instance Variables
	// ===================================
	BloodPressureGraphView graphView;

	// Override Methods
	// ===================================
	@Override
	public BaseGraphView getGraphView() {
		return getBloodPressureGraphView();
	}

	// Fragment Life Cycle
	// ===========================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The graph view is built once per fragment instance; later onCreateView calls hand back
		// the same object.
		if (graphView == null) {
			graphView = new BloodPressureGraphView(getContext());
			graphView.setIsFullGraph(true);
			graphView.setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
		}

		// Only BloodPressureQuickViewCallback.onSuccess with a non-null list sets a data source,
		// so until that happens every onCreateView sends a new request.
		if (graphView.getGraphDataSource() == null) {
			loadBloodPressureData();
		}
		return graphView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// External Methods
	// ====================================
	public BloodPressureGraphView getBloodPressureGraphView() {
		return graphView;
	}

	// Service Call Methods
	// ==================================================
	public void loadBloodPressureData() {
		// Either callback outcome hides this loading indicator again.
		getParentActivity().showLoading();
		String toDate = DateUtils.getCurrentDateTime();
		String token = UserPreferences.INSTANCE.getTokenValue();
		// The callback keeps this fragment so it can reach graphView, dataSourceType and userId11
		// when the response arrives.
		BloodPressureQuickViewCallback callback = new BloodPressureQuickViewCallback(this, lifecycleHelper);
		// Sends the current time as the end date, with graphRange ("7", "30", "90" or "365",
		// chosen from the tab tag), the stored token and userId11.
		createApi(callback).getPressureFull(toDate, graphRange, token, userId11, callback);
	}

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup container) {
		// Returns null because onCreateView bypasses this hook and returns the graph view itself.
		return null;
	}

	@Override
	protected void onContentViewCreated(View view) {

	}

	@Override
	protected String getSimpleClassName() {
		return "BP Full Graph Screen";
	}

	@Override
	protected void onKeyBackPress() {

	}

}
