/*
 * Receives the activity-statistics response requested by StepInsightFragment.loadActivityStats and
 * writes the step total, average, highest value and distance into the fragment's package-visible
 * text views. Each statistic arrives as a string. The exact text "0.0" is shown as "-", and
 * anything else is parsed as a double and formatted. Distance is shown as sent when the fragment's
 * isImperial flag is set, and is converted with UnitConverter.milesToKm otherwise, each with the
 * matching unit label. An unsuccessful result shows the server message, a transport failure shows
 * the Retrofit error dialog, and both callbacks hide the progress indicator first.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.vitals.steps.GetActivityStatsResponse;
import com.zaldezo.provider.entity.response.vitals.steps.ItemStepStats;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ActivityStatsCallback extends RequestManager.RequestCallback<GetActivityStatsResponse> {

  final StepInsightFragment fragment;

  ActivityStatsCallback(StepInsightFragment fragment, RequestManager requestManager) {
    // RequestCallback is an inner class of RequestManager, so this qualified super call binds the
    // callback to the given manager instance; the fragment passes its lifecycleHelper here.
    requestManager.super();
    this.fragment = fragment;
  }

  @Override public void onSuccess(GetActivityStatsResponse response, Response httpResponse) {
    fragment.hideProgress();
    if (response.isSuccess()) {
      ItemStepStats step = response.getStep();
      ItemStepStats distance = response.getDistance();
      if (step.getTotalValue().equals("0.0")) {
        fragment.stepsValueView.setText("-");
        fragment.distanceUnitView.setText("");
      } else {
        fragment.stepsValueView.setText(
            NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(step.getTotalValue())));
      }

      if (step.getAverageValue().equals("0.0")) {
        fragment.averageStepsView.setText("-");
      } else {
        fragment.averageStepsView.setText(NumberFormatUtils.formatOneDecimalHalfUp(
            Math.round(Double.parseDouble(step.getAverageValue()))));
      }

      if (step.getMaxValue().equals("0.0")) {
        fragment.highestValueView.setText("-");
      } else {
        fragment.highestValueView.setText(
            NumberFormatUtils.formatIntegerHalfUp(Double.parseDouble(step.getMaxValue())));
      }

      if (distance.getTotalValue().equals("0.0")) {
        fragment.distanceValueView.setText("-");
        fragment.distanceUnitView.setText("");
      } else {
        // isImperial is a field initializer read from UnitSettings when the fragment instance is
        // created, so a later unit change only shows up in a newly built fragment.
        if (fragment.isImperial) {
          fragment.distanceValueView.setText(
              NumberFormatUtils.formatOneDecimalHalfUp(Double.parseDouble(distance.getTotalValue())));
          fragment.distanceUnitView.setText(
              fragment.getString(R.string.frag_steps_insight_distance_stand_unit));
        } else {
          fragment.distanceValueView.setText(NumberFormatUtils.formatOneDecimalHalfUp(
                  UnitConverter.milesToKm(Double.parseDouble(distance.getTotalValue()))));
          fragment.distanceUnitView.setText(
              fragment.getString(R.string.frag_steps_insight_distance_metric_unit));
        }
      }
    } else {
      fragment.showErrorMessage(response.getMessage());
    }
  }

  @Override public void onFailure2(RetrofitError error) {
    fragment.hideProgress();
    fragment.showRetrofitErrorDialog(error);
  }
}
