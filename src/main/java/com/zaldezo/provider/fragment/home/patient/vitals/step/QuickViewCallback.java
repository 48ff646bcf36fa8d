/*
 * Applies the step quick-view response to StepInsightFragment and, when the screen below it is a
 * VitalsFragment, to that screen too. On success the latest entry fills the fragment's header
 * through showStepData, and the track values become the chart's data source; a null list clears
 * the chart. Failures show either the server message or the Retrofit error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import android.util.Log;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.response.vitals.steps.GetStepQuickViewResponse;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.widget.graph.chart.StepChartData;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class QuickViewCallback extends RequestManager.RequestCallback<GetStepQuickViewResponse> {

  final StepInsightFragment fragment;

  QuickViewCallback(StepInsightFragment fragment, RequestManager requestManager) {
    requestManager.super();
    this.fragment = fragment;
  }

  @Override public void onSuccess(GetStepQuickViewResponse response, Response httpResponse) {
    fragment.hideProgress();
    if (response.getResult().isSuccess()) {
      List<StepDataValue> dataList = response.getTrackDataValues();
      StepDataValue lastItem = response.getLatestStep();
      BaseFragment previousFragment = fragment.getPreviousFragment();
      if (previousFragment instanceof VitalsFragment) {
        ((VitalsFragment) previousFragment).showStepQuickView(lastItem, dataList);
      }

      // showStepData also accepts null, in which case the header is reset to a "-" placeholder.
      fragment.showStepData(lastItem);

      if (dataList != null) {
        StepChartData data = new StepChartData(dataList);
        fragment.graphView.setGraphDataSource(data);
      } else {
        fragment.graphView.setGraphDataSource(null);
      }
      // refresh is called in both branches so the graph redraws even after its source was cleared.
      fragment.graphView.refresh();
    } else {
      fragment.hideProgress();
      fragment.showErrorMessage(response.getResult().getMessage());
    }
  }

  @Override public void onFailure2(RetrofitError error) {
    Log.d("InsightStepFragment", error.toString());
    fragment.hideProgress();
    fragment.showRetrofitErrorDialog(error);
  }
}
