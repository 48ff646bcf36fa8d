/*
 * Opens the blood glucose insight screen when the graph is tapped, passing the fragment's user id,
 * height, latest reading and update flag as they stand at the time of the tap.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BloodGlucoseInsightFragment;

class BloodGlucoseClickListener implements View.OnClickListener {

    final BloodGlucoseCallback callback;

    BloodGlucoseClickListener(BloodGlucoseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(BloodGlucoseInsightFragment.newInstance(
                callback.fragment.userId,
                callback.fragment.height,
                callback.fragment.bloodGlucose,
                callback.fragment.allowToUpdate)
        );
    }

}
