package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.StepChartData;

import bolts.Continuation;
import bolts.Task;

/**
 * Last step of the steps load. It calls createTabClickListener only when task.isFaulted() is false, and
 * hideProgress runs in either case.
 */
class StepsCompleteHandler implements Continuation<StepChartData, Void> {

   final StepsCallback callback;

   StepsCompleteHandler(StepsCallback callback) {
      this.callback = callback;
   }

   @Override
   public Void then(Task<StepChartData> task) throws Exception {
      return onTaskComplete(task);
   }

   public Void onTaskComplete(Task<StepChartData> task) throws Exception {

      if (!task.isFaulted()) {
         callback.fragment.createTabClickListener();
      }

      callback.fragment.hideProgress();
      return null;
   }

}
