package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

import bolts.Continuation;
import bolts.Task;

/**
 * Last step of the heart rate load. It calls createTabClickListener only when task.isFaulted() is false,
 * and hideProgress runs in either case.
 */
class HeartRateCompleteHandler implements Continuation<HeartRateChartData, Void> {

   final HeartRateCallback callback;

   HeartRateCompleteHandler(HeartRateCallback callback) {
      this.callback = callback;
   }

   @Override
   public Void then(Task<HeartRateChartData> task) throws Exception {
      return onTaskComplete(task);
   }

   public Void onTaskComplete(Task<HeartRateChartData> task) throws Exception {
      if (!task.isFaulted()) {
         callback.fragment.createTabClickListener();
      }
      callback.fragment.hideProgress();
      return null;
   }
}
