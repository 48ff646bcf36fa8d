/*
 * Supplies the blood pressure variant of the full-graph screen. The base class fills all four
 * range tabs with BloodPressureGraphFragment. Once the shared layout exists, this class relabels
 * the two legend entries as systolic and diastolic and gives them colour keys.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.R;

public class BloodPressureFullGraphFragment extends FullGraphBaseFragment {

	// Fragment Basic Life Cycle
	// =======================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Override Methods
	// ==========================================
	@Override
	protected Class<? extends GraphTabFragment> getFragmentClass() {
		// All four tabs get this content class, and each instance reads its range from its own tab
		// tag.
		return BloodPressureGraphFragment.class;
	}


	// Override Methods
	// ============================================
	@Override
	protected String getSimpleClassName() {
		return "BP Full Graph Screen";
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base onCreateView has already looked up the intro text views, so they are non-null
		// by the time they are relabelled here.
		super.onViewCreated(view, savedInstanceState);
		introTextView1.setText(R.string.systolic);
		introTextView2.setText(R.string.diastolic);
		// Passing 0 for the top, right and bottom slots leaves those drawables empty, so only a
		// left-side colour key is drawn.
		introTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key_green, 0, 0, 0);
		introTextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key_purple, 0, 0, 0);
	}
}
