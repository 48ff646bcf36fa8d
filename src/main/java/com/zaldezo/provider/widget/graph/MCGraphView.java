/*
 * Draws medication compliance data as a line chart with a configurable right padding and no
 * tooltip. The chart is created on the first refresh with data and reused afterwards. Each refresh
 * hides it and shows it again only if the MedicationComplianceChartData source holds entries. When
 * there are none, the chart stays hidden and nothing else is shown.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lecho.lib.hellocharts.view.LineChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.medication.GetOverallMCResponse;
import com.zaldezo.provider.widget.graph.chart.MedicationComplianceChartData;

public class MCGraphView extends BaseGraphView<GetOverallMCResponse.MedicationCompliance> {

    private LineChartView lineChart;
    /**
     * Right padding in pixels for the chart; zero until setPaddingRight is called.
     */
    private int paddingRight = 0;


    /**
     * Only the attribute constructor exists, so this view can be created only with an
     * AttributeSet.
     */
    public MCGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {

        if (lineChart != null) {
            lineChart.setVisibility(View.GONE);
        }

        MedicationComplianceChartData medicationComplianceChartData = (MedicationComplianceChartData) getGraphDataSource();
        // A null source, null list or empty list leaves the chart GONE.
        if (medicationComplianceChartData != null && medicationComplianceChartData.getData() != null && !medicationComplianceChartData.getData().isEmpty()) {
            setBackgroundResource(R.color.transparent);
            if (lineChart == null) {
                lineChart = new LineChartView(getContext());
                lineChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                lineChart.setZoomEnabled(false);
                // The end-of-day flag is read only when the chart is first created.
                lineChart.setInteractive(medicationComplianceChartData.isEndOfDay());
                lineChart.setViewportCalculationEnabled(false);
                lineChart.setValueSelectionEnabled(false);
                addView(lineChart);
            } else {
                lineChart.setVisibility(View.VISIBLE);
            }
            // Padding is reapplied on every refresh, so a value from setPaddingRight takes effect
            // at the next refresh.
            lineChart.setPadding(0,0,paddingRight,0);
            lineChart.setLineChartData(medicationComplianceChartData.getLineData());
            // Automatic viewport calculation is off, so the axis viewport from the source is used
            // unchanged.
            lineChart.setMaximumViewport(medicationComplianceChartData.getAxis());
            lineChart.setCurrentViewport(medicationComplianceChartData.getAxis());
        }
    }

    @Override
    public LineChartView getChartView() {
        return lineChart;
    }

    public void setPaddingRight(int padding){
        // Only stores the value; nothing is redrawn until refresh runs.
        this.paddingRight = padding;
    }

    @Override
    public InteractiveTooltip getInteractiveView() {
        // No tooltip is offered for this graph.
        return null;
    }
}
