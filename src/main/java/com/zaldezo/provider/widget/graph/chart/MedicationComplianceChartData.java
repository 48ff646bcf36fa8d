package com.zaldezo.provider.widget.graph.chart;

import c.a.a.f.h;
import c.a.a.f.o;

import com.zaldezo.provider.entity.response.medication.GetOverallMCResponse;

public class MedicationComplianceChartData extends VitalChart<GetOverallMCResponse.MedicationCompliance> {

    private o axis;
    private h lineData;

    /**
     * Built with no data and no time span. This class never assigns axis or lineData, so both
     * getters return null.
     */
    protected MedicationComplianceChartData() {
        super(null, null, false);
    }

    public h getLineData() {
        return lineData;
    }

    public o getAxis() {
        return axis;
    }
}
