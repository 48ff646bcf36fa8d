/*
 * Holds a line model and viewport for medication-compliance records. Its protected constructor
 * passes null data and a null time span to VitalChart, and nothing here assigns either field, so
 * both getters return null.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.provider.entity.response.medication.GetOverallMCResponse;

public class MedicationComplianceChartData extends VitalChart<GetOverallMCResponse.MedicationCompliance> {

    private Viewport axis;
    private LineChartData lineData;

    protected MedicationComplianceChartData() {
        super(null, null, false);
    }

    public LineChartData getLineData() {
        return lineData;
    }

    public Viewport getAxis() {
        return axis;
    }
}
