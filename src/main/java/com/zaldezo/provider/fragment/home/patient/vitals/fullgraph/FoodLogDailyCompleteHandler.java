package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import bolts.Continuation;
import bolts.Task;

/**
 * Last step of the daily load. It calls createTabClickListener only when task.isFaulted() is false, and
 * hideProgress runs in either case.
 */
class FoodLogDailyCompleteHandler implements Continuation<FoodLogChartData, Void> {
   final FoodLogDailyCallback callback;

   FoodLogDailyCompleteHandler(FoodLogDailyCallback callback) {
      this.callback = callback;
   }

   @Override
   public Void then(Task<FoodLogChartData> task) throws Exception {
      return onTaskComplete(task);
   }

   public Void onTaskComplete(Task<FoodLogChartData> task) throws Exception {

      if (!task.isFaulted()) {
         callback.fragment.createTabClickListener();
      }

      callback.fragment.hideProgress();
      return null;
   }

}
