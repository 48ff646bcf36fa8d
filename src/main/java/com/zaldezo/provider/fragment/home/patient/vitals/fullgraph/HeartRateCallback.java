/*
 * Handles the reply to the heart rate full graph request. A successful result with at least one
 * reading is passed to a background task that builds and caches chart data. A UI-thread handler
 * then redraws and hides progress. A null or empty list clears the graph. A failed result or
 * transport error hides progress and reports the problem.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.response.vitals.hr.GetHeartRateQuickViewResponse;

import java.util.List;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HeartRateCallback extends RequestManager.RequestCallback<GetHeartRateQuickViewResponse> {

   final HeartRateFullGraphFragment fragment;

   HeartRateCallback(HeartRateFullGraphFragment fragment, RequestManager requestManager) {
      // The manager passed here becomes the enclosing instance of this inner RequestCallback.
      requestManager.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(GetHeartRateQuickViewResponse getHeartRateResponse, Response httpResponse) {
      // The success flag and message come from the nested result object, not from the response
      // itself.
      if (getHeartRateResponse.getResult().isSuccess()) {
         List<ItemHeartRate> values = getHeartRateResponse.getTrackDataValues();
         if (values != null && !values.isEmpty()) {
            // Progress stays visible until the completion handler runs on the UI thread.
            Task.callInBackground(new HeartRateDataCallable(this, values))
               .continueWith(new HeartRateCompleteHandler(this), Task.UI_THREAD_EXECUTOR);
         } else {
            // With no readings the graph is emptied and refreshed so stale readings are not left
            // on screen.
            fragment.heartRateGraphView.setGraphDataSource(null);
            fragment.heartRateGraphView.refresh();
            fragment.hideProgress();
         }
      } else {
         fragment.hideProgress();
         fragment.showErrorMessage(getHeartRateResponse.getResult().getMessage());
      }

   }

   @Override
   public void onFailure(RetrofitError error) {
      fragment.hideProgress();
      fragment.showRetrofitErrorDialog(error);
   }
}
