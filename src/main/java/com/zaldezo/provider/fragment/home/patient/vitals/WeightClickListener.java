/*
 * Opens the weight insight screen when the weight graph is tapped, passing the fragment's user id,
 * height, latest weight and update flag as they are at tap time.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightInsightFragment;

class WeightClickListener implements View.OnClickListener {

    final WeightCallback callback;

    WeightClickListener(WeightCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(WeightInsightFragment.newInstance(
                callback.fragment.userId,
                callback.fragment.height,
                callback.fragment.weight,
                callback.fragment.allowToUpdate
        ));
    }

}
