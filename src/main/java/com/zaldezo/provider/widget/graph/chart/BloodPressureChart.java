package com.zaldezo.provider.widget.graph.chart;

import android.graphics.Color;

import c.a.a.f.j;
import c.a.a.f.o;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Systolic and diastolic readings drawn as two series over one shared y range.
 */
public class BloodPressureChart extends VitalChart<BloodPressureDataValue> {

    private c.a.a.f.h chartData;
    private o viewport;

    private c.a.a.f.b_2 xAxis;
    private c.a.a.f.b_2 yAxis;

    private List<j> systolicPoints = new ArrayList<>();
    private List<j> diastolicPoints = new ArrayList<>();

    private boolean isMmHg = true;

    public BloodPressureChart (List<BloodPressureDataValue> data, TimeSpan timeSpan, boolean endOfDay) {
        super(data, timeSpan, endOfDay);
        loadValues(data, timeSpan, endOfDay);
    }

    private void loadValues (List<BloodPressureDataValue> data, TimeSpan timeSpan, boolean endOfDay) {
        if (data == null)
            return;
        systolicPoints.clear();
        diastolicPoints.clear();

        DateFormat fmt = DateUtils.dateFormat;
        Date endDate = getEndDate();
        Date startDate = getStartDate(endDate);

        double sv = 0, dv = 0;
        double lb1 = 0, lb2 = 0;
        double nb1 = 0, nb2 = 0;

        int count = 0;
        for (BloodPressureDataValue vo: data) {

            if (isMmHg)
                sv = vo.getSystolic();
            else
                sv = UnitConverter.identityUnitB(vo.getSystolic());

            if (isMmHg)
                dv = vo.getDiastolic();
            else
                dv = UnitConverter.identityUnitB(vo.getDiastolic());

            // lower and upper value of this reading
            if (sv > dv) {
                nb2 = dv;
                lb2 = sv;
            }
            else {
                nb2 = sv;
                lb2 = dv;
            }

            // The range spans the lowest and highest of both values across all readings, whichever
            // field holds the larger one.
            if (count == 0) {
                nb1 = nb2;
                lb1 = lb2;
            }
            else {
                nb1 = Math.min(nb1, nb2);
                lb1 = Math.max(lb1, lb2);
            }

            count++;

            Date d = null;
            try {
                // Each parsed reading adds to both lists with the same x, so the lists always
                // match in length. An unparsable date drops both but still widens the range.
                d = fmt.parse(vo.getDateFor());
                j point = new j(d.getTime(), (float) sv);
                point.a(vo);
                systolicPoints.add(point);
                point = new j(d.getTime(), (float) dv);
                point.a(vo);
                diastolicPoints.add(point);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Example: 120/80 and 140/90 give 80..140, padded to 74..146. Five steps of 15 from 60
        // fall short of 146, so the retry gives 60..160 in steps of 20.
        AxisRange ar = paddedRange(nb1, lb1);
        nb1 = ar.lower;
        lb1 = ar.upper;
        ar = axisRange((float)lb1, (float)nb1, false);
        double lowerValue = ar.lower;
        double upperValue = ar.upper;


        yAxis = buildYAxis(ar);
        xAxis = buildXAxis(startDate, endDate, timeSpan);

        viewport = new o();
        viewport.a = startDate.getTime();
        viewport.c = endDate.getTime();
        viewport.b = (float) upperValue;
        viewport.d = (float) lowerValue;
    }

    public o getViewport () {
        return viewport;
    }

    public c.a.a.f.h buildChartData () {

        List<c.a.a.f.g> allLines = new ArrayList<>();

        // The chained flags depend on the point count: more than one, more than two, or exactly
        // one.
        final c.a.a.f.g systolicSeries =
                filledSeries(systolicPoints)
                        .b(systolicPoints.size() > 1)
                        .e(systolicPoints.size() > 2)
                        .a(systolicPoints.size() == 1);

        final c.a.a.f.g diastolicSeries =
                filledSeries(diastolicPoints)
                        .b(diastolicPoints.size() > 1)
                        .e(systolicPoints.size() > 2)
                        .a(diastolicPoints.size() == 1)
                        .a(Color.parseColor("#9784db"))
                        .h(true);

        allLines.add(systolicSeries);
        allLines.add(diastolicSeries);

        chartData = new c.a.a.f.h(allLines);

        // Axes are attached only when labels are on, which follows endOfDay.
        if (showLabels) {
            chartData.b(yAxis);
            chartData.c(xAxis);
        }
        else {
            chartData.c(null);
            chartData.b(null);
        }
        chartData.b(java.lang.Float.NEGATIVE_INFINITY);

        return chartData;
    }
}
