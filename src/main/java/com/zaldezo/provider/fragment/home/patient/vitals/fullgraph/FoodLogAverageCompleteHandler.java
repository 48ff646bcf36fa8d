package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import bolts.Continuation;
import bolts.Task;

/**
 * Last step of the average load. It calls createTabClickListener only when task.isFaulted() is false, and
 * hideProgress runs in either case.
 */
class FoodLogAverageCompleteHandler implements Continuation<FoodLogChartData, Void> {
   final FoodLogAverageCallback callback;

   FoodLogAverageCompleteHandler(FoodLogAverageCallback callback) {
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
