/*
 * Handles the reply to the steps full graph request. A successful result with at least one value
 * goes to a background task that builds and caches step chart data. A UI-thread handler then
 * redraws and hides progress. A null or empty list clears the graph. A failed result or transport
 * error hides progress and shows the error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.response.vitals.steps.GetStepQuickViewResponse;

import java.util.List;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StepsCallback extends RequestManager.RequestCallback<GetStepQuickViewResponse> {

   final StepsFullGraphFragment fragment;

   StepsCallback(StepsFullGraphFragment fragment, RequestManager requestManager) {
      // The passed manager becomes the enclosing instance of this inner RequestCallback.
      requestManager.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(GetStepQuickViewResponse getStepResponse, Response httpResponse) {
      // The success flag and message sit on the nested result object.
      if (getStepResponse.getResult().isSuccess()) {
         List<StepDataValue> values = getStepResponse.getTrackDataValues();
         if (values != null && !values.isEmpty()) {
            // Progress is hidden later by the completion handler, whether or not the build faults.
            Task.callInBackground(new StepsDataCallable(this, values))
               .continueWith(new StepsCompleteHandler(this), Task.UI_THREAD_EXECUTOR);
         } else {
            // With no step values the graph is cleared and refreshed so earlier data is not kept.
            fragment.stepsGraphView.setGraphDataSource(null);
            fragment.stepsGraphView.refresh();
            fragment.hideProgress();
         }
      } else {
         fragment.hideProgress();
         fragment.showErrorMessage(getStepResponse.getResult().getMessage());
      }

   }

   @Override
   public void onFailure(RetrofitError error) {
      fragment.hideProgress();
      fragment.showRetrofitErrorDialog(error);
   }
}
