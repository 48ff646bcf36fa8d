package com.zaldezo.provider.fragment.home.patient.vitals;

import android.view.View;

import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogInsightFragment;

/**
 * Opens the food log insight screen. It is installed only when the latest day has macronutrients.
 */
class FoodLogClickListener implements View.OnClickListener {

    final FoodLogCallback callback;

    FoodLogClickListener(FoodLogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.pushFragmentWithDefaults(FoodLogInsightFragment.newInstance(
                callback.fragment.userId,
                callback.fragment.allowToUpdate)
        );
    }

}
