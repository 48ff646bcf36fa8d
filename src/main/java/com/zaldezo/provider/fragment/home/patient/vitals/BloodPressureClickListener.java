/*
 * Opens the blood pressure insight screen through newInstanceForFriend when the graph is tapped,
 * passing the fragment's user id, height, latest reading and update flag as read at tap time.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureInsightFragment;

class BloodPressureClickListener implements View.OnClickListener {

    final BloodPressureCallback callback;

    BloodPressureClickListener(BloodPressureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(BloodPressureInsightFragment.newInstanceForFriend(
                callback.fragment.userId,
                callback.fragment.height,
                callback.fragment.bloodPressure,
                callback.fragment.allowToUpdate)
        );
    }

}
