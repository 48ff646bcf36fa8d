/*
 * Handles the reply to the average macronutrient request for the food log full graph. A successful
 * reply that carries an average is wrapped as a one-item list and passed to a background task.
 * That task builds and caches chart data, and then a UI-thread handler redraws the graph and hides
 * progress. A successful reply without an average clears the graph. An unsuccessful reply or a
 * transport failure hides progress and reports the error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.AverageMacronutrientResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FoodLogAverageCallback extends RequestManager.RequestCallback<AverageMacronutrientResponse> {

   final FoodLogFullGraphFragment fragment;

   FoodLogAverageCallback(FoodLogFullGraphFragment fragment, RequestManager requestManager) {
      // RequestCallback is an inner class of RequestManager, so this qualified superclass call
      // makes the passed manager its enclosing instance.
      requestManager.super();
      this.fragment = fragment;
   }

   @Override
   public void onSuccess(AverageMacronutrientResponse averageMacronutrientResponse, Response response) {
      if (averageMacronutrientResponse.isSuccess()) {
         DataFoodLogJournalResponse.Macronutrients average = averageMacronutrientResponse.getAverageMacronutrients();
         if (average != null) {
            // The single average goes into a list so the chart data receives the same list shape
            // that the daily values use.
            List<FoodLogDataValues> result = new ArrayList<>(1);
            FoodLogDataValues dataValues = new FoodLogDataValues();
            dataValues.setMacronutrients(average);
            result.add(dataValues);
            // Progress stays visible here. The completion handler hides it on the UI thread after
            // the background build ends, whether the build succeeded or failed.
            Task.callInBackground(new FoodLogAverageDataCallable(this, result))
               .continueWith(new FoodLogAverageCompleteHandler(this), Task.UI_THREAD_EXECUTOR);
         } else {
            // With no average there is nothing to plot, so the graph is emptied instead of keeping
            // earlier data, and no error is shown.
            fragment.foodLogGraphView.setGraphDataSource(null);
            fragment.foodLogGraphView.refresh();
            fragment.hideProgress();
         }
      } else {
         fragment.hideProgress();
         fragment.showErrorMessage(averageMacronutrientResponse.getMessage());
      }
   }

   @Override
   public void onFailure(RetrofitError error) {
      fragment.hideProgress();
      fragment.showRetrofitErrorDialog(error);
   }
}
