/*
 * Runs on a background thread to build step chart data from the returned values and the fragment's
 * data source type. It caches the result on the fragment before returning it. A thrown exception
 * faults the task, so the completion handler skips the redraw.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.StepChartData;

import java.util.List;
import java.util.concurrent.Callable;

class StepsDataCallable implements Callable<StepChartData> {

   final StepsCallback callback;
   final List values;

   StepsDataCallable(StepsCallback callback, List values) {
      this.callback = callback;
      this.values = values;
   }

   @Override
   public StepChartData call() throws Exception {
      return buildGraphData();
   }

   public StepChartData buildGraphData() throws Exception {
      StepChartData chartData = new StepChartData(values, callback.fragment.dataSourceType, true);
      callback.fragment.cacheData(chartData);
      return chartData;
   }
}
