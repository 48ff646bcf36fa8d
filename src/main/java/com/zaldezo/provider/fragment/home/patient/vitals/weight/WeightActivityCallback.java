/*
 * Fills the insight screen's three weight statistics from an activity reply: the two values of the
 * range form and the single average-BMI value. The fragment's loadWeightActivity sends a new
 * request each time the period radio changes, and each reply overwrites the same three
 * package-private views.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.response.vitals.weight.WeightActivityResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightActivityCallback extends RequestManager.RequestCallback<WeightActivityResponse> {

    final WeightInsightFragment fragment;


    WeightActivityCallback(WeightInsightFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WeightActivityResponse weightActivityResponse, Response response) {
        if (weightActivityResponse.getSuccess()) {


            // A zero from the server is taken as no data and shown as a dash rather than 0.
            if (weightActivityResponse.getMaxValue() != 0) {
                // Maximum weight is shown as received when isImperialUnit is true, otherwise
                // passed through lbToKg first, then formatted as a whole number.
                fragment.statsLeftValueView.setText(NumberFormatUtils.formatIntegerHalfUp(fragment.isImperialUnit ? weightActivityResponse.getMaxValue() : UnitConverter.lbToKg(weightActivityResponse.getMaxValue())));
            } else
                fragment.statsLeftValueView.setText("-");


            if (weightActivityResponse.getMinValue() != 0) {
                fragment.statsRightValueView.setText(NumberFormatUtils.formatIntegerHalfUp(fragment.isImperialUnit ? weightActivityResponse.getMinValue() : UnitConverter.lbToKg(weightActivityResponse.getMinValue())));
            } else {
                fragment.statsRightValueView.setText("-");
            }


            if (weightActivityResponse.getAverageBMI() != 0) {
                // Average BMI has no unit, so it is never converted and keeps one decimal.
                fragment.statsOneValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(weightActivityResponse.getAverageBMI()));
            } else {
                fragment.statsOneValueView.setText("-");
            }

        } else {
            fragment.showErrorMessage(weightActivityResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        // All three values are reset so figures from an earlier period don't stay beside the error
        // dialog.
        fragment.statsLeftValueView.setText("-");
        fragment.statsRightValueView.setText("-");
        fragment.statsOneValueView.setText("-");
        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
