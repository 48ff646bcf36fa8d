/*
 * Runs on a background thread to build food log chart data from the daily entries. It uses the
 * fragment's data source type and the page selected at run time. It caches the result on the
 * fragment and returns it to the completion handler. If the build throws, the task faults and the
 * handler skips the redraw.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import java.util.List;
import java.util.concurrent.Callable;

class FoodLogDailyDataCallable implements Callable<FoodLogChartData> {
   final FoodLogDailyCallback callback;
   final List values;

   FoodLogDailyDataCallable(FoodLogDailyCallback callback, List values) {
      this.callback = callback;
      this.values = values;
   }

   @Override
   public FoodLogChartData call() throws Exception {
      return buildGraphData();
   }

   public FoodLogChartData buildGraphData() throws Exception {
      FoodLogChartData chartData = new FoodLogChartData(values, callback.fragment.dataSourceType, true,
         callback.fragment.selectedPage);
      callback.fragment.cacheData(chartData);
      return chartData;
   }
}
