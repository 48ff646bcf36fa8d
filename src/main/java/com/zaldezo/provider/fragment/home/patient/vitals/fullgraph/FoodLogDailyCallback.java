/*
 * Handles the reply to the daily macronutrient request for the food log full graph. A successful
 * reply with at least one daily entry goes to a background task that builds and caches chart data,
 * and a UI-thread handler then redraws and hides progress. A null or empty list clears the graph.
 * An unsuccessful reply shows the server's message, and a transport failure shows an error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.DailyMacronutrientResponse;

import java.util.List;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FoodLogDailyCallback extends RequestManager.RequestCallback<DailyMacronutrientResponse> {

   final FoodLogFullGraphFragment fragment;

   FoodLogDailyCallback(FoodLogFullGraphFragment fragment, RequestManager requestManager) {
      requestManager.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(DailyMacronutrientResponse dailyMacronutrientResponse, Response response) {
      if (dailyMacronutrientResponse.isSuccess()) {
         List<FoodLogDataValues> values = dailyMacronutrientResponse.getDailyMacronutrients();
         // A null list and an empty list are treated alike, so a range with no logged days clears
         // the graph.
         if (values != null && !values.isEmpty()) {
            // Progress is hidden later by the completion handler, after the background build has
            // ended.
            Task.callInBackground(new FoodLogDailyDataCallable(this, values))
               .continueWith(new FoodLogDailyCompleteHandler(this), Task.UI_THREAD_EXECUTOR);
         } else {
            fragment.foodLogGraphView.setGraphDataSource(null);
            fragment.foodLogGraphView.refresh();
            fragment.hideProgress();
         }
      } else {
         // Progress is hidden before the message so the indicator does not stay over the error.
         fragment.hideProgress();
         fragment.showErrorMessage(dailyMacronutrientResponse.getMessage());
      }
   }

   @Override
   public void onFailure(RetrofitError error) {
      fragment.hideProgress();
      fragment.showRetrofitErrorDialog(error);
   }
}
