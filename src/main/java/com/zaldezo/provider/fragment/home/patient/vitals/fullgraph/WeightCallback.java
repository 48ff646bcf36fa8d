/*
 * Handles the reply to the full weight data request. Unlike the other vitals, it builds the chart
 * on the calling thread with no background task and no cache. The goal's target value is drawn
 * with the data. Loading is hidden on both success and failure.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.WeightResponse;
import com.zaldezo.provider.widget.graph.chart.WeightChartData;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightCallback extends RequestManager.RequestCallback<WeightResponse> {

   final WeightFullGraphTabFragment fragment;

   WeightCallback(WeightFullGraphTabFragment fragment, RequestManager requestManager) {
      requestManager.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(WeightResponse weightResponse, Response response) {
      // Loading is hidden before the data check, so it also ends when no data comes back.
      fragment.getParentActivity().hideLoading();
      List<WeightDataValue> data = weightResponse.getTrackDataValues();
      // A null list leaves the graph with whatever it showed before, and it is not refreshed.
      if (data != null) {
         // When no goal has been stored, the target is 0. With a goal whose target is 70, the
         // chart gets 70.0.
         double targetValue = fragment.goal != null ? fragment.goal.getTargetValue().doubleValue() : 0d;
         WeightChartData chartData = new WeightChartData(data, fragment.dataSourceType, true, targetValue);

         fragment.weightGraphView.setGraphDataSource(chartData);
         // The graph also receives userId11, the same user the data was requested for.
         fragment.weightGraphView.setUserId(fragment.userId11);
         fragment.weightGraphView.refresh();
      }
   }

   @Override
   public void onFailure(RetrofitError error) {
      // Hides loading before the dialog so the indicator does not stay behind the error.
      fragment.getParentActivity().hideLoading();
      fragment.showRetrofitErrorDialog(error);
   }
}
