/*
 * Opens the step insight screen when the steps graph is tapped, passing the fragment's user id,
 * height, latest step entry and update flag as read at tap time.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.step.StepInsightFragment;

class StepClickListener implements View.OnClickListener {

    final StepCallback callback;

    StepClickListener(StepCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(StepInsightFragment.newInstance(
                callback.fragment.userId,
                callback.fragment.height,
                callback.fragment.stepData,
                callback.fragment.allowToUpdate)
        );
    }

}
