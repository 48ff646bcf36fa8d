/*
 * Opens the food log screen when the food graph is tapped, passing the fragment's user id and
 * update flag as they stand at that moment.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogFragment;

class FoodLogClickListener implements View.OnClickListener {

    final FoodLogCallback callback;

    FoodLogClickListener(FoodLogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(FoodLogFragment.newInstance(
                callback.fragment.userId,
                callback.fragment.allowToUpdate)
        );
    }

}
