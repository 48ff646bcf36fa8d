/*
 * Supplies the blood glucose variant of the full-graph screen: FullGraphBaseFragment builds four
 * time-range tabs and fills each one with the content class returned here,
 * BloodGlucoseGraphFragment.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BloodGlucoseFullGraphFragment extends FullGraphBaseFragment {
	// Fragment Life Cycle
	// =====================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Override Method
	// ===============================================
	@Override
	protected Class<? extends GraphTabFragment> getFragmentClass() {
		// Each of the four tabs is created from this class, and each instance picks its own range
		// from its tab tag.
		return BloodGlucoseGraphFragment.class;
	}

	@Override
	protected String getSimpleClassName() {
		return "BG Full Graph Screen";
	}

}
