/*
 * Serves as the click listener for the heart rate graph; it holds its callback but takes no action
 * on a tap.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

class HeartRateClickListener implements View.OnClickListener {

    final HeartRateCallback callback;

    HeartRateClickListener(HeartRateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Tapping the heart rate graph does nothing.
    }

}
