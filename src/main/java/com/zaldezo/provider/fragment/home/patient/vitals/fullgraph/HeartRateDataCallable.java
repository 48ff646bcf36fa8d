/*
 * Runs on a background thread to turn the heart rate readings into chart data using the fragment's
 * data source type. It caches the result on the fragment and returns it to the completion handler.
 * An exception here faults the task, so that handler skips the redraw but still hides progress.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

import java.util.List;
import java.util.concurrent.Callable;

class HeartRateDataCallable implements Callable<HeartRateChartData> {

   final HeartRateCallback callback;
   final List values;

   HeartRateDataCallable(HeartRateCallback callback, List values) {
      this.callback = callback;
      this.values = values;
   }

   @Override
   public HeartRateChartData call() throws Exception {
      return buildGraphData();
   }

   public HeartRateChartData buildGraphData() throws Exception {
      HeartRateChartData chartData = new HeartRateChartData(values, callback.fragment.dataSourceType, true);
      callback.fragment.cacheData(chartData);
      return chartData;
   }
}
