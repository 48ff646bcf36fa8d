/*
 * Builds a line chart of blood pressure with one series for systolic values and one for diastolic
 * values. The constructor runs loadValues once. It turns each reading into a pair of time-stamped
 * points and takes the y range from the lowest and highest of both values across all readings. It
 * then pads and rounds that range into axis bounds and builds the axes and viewport.
 * buildChartData later wraps the two point lists and the stored axes into chart data, with no
 * bucket averaging.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.Axis;
import android.graphics.Color;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureChart extends VitalChart<BloodPressureDataValue> {

    private LineChartData chartData;
    private Viewport viewport;

    private Axis xAxis;
    private Axis yAxis;

    /**
     * Parallel lists: each parsed reading adds one point to both, so they always have the same
     * length and the same x values.
     */
    private List<PointValue> systolicPoints = new ArrayList<>();
    private List<PointValue> diastolicPoints = new ArrayList<>();

    /**
     * Chooses between plotting values as stored and passing them through UnitConverter first.
     */
    private boolean isMmHg = true;

    public BloodPressureChart (List<BloodPressureDataValue> data, TimeSpan timeSpan, boolean endOfDay) {
        super(data, timeSpan, endOfDay);
        loadValues(data, timeSpan, endOfDay);
    }

    private void loadValues (List<BloodPressureDataValue> data, TimeSpan timeSpan, boolean endOfDay) {
        // A null list leaves the axes and viewport null, so getViewport returns null.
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

            // Bounds cover both values of every reading, including readings whose date later fails
            // to parse. Example: 120/80 and 140/90 give 80 to 140.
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
                d = fmt.parse(vo.getDateFor());
                // x is epoch milliseconds, and both points of a reading carry the same reading
                // object as their tag.
                PointValue point = new PointValue(d.getTime(), (float) sv);
                point.setTag(vo);
                systolicPoints.add(point);
                point = new PointValue(d.getTime(), (float) dv);
                point.setTag(vo);
                diastolicPoints.add(point);
            }
            catch (ParseException e) {
                // A bad date drops both points of that reading together, which keeps the lists
                // parallel.
                e.printStackTrace();
            }
        }

        // Example: 80 to 140 pads by 6 to 74 and 146. axisRange, which takes the maximum first,
        // tries a step of 15 from 60, which reaches only 135. It then retries with 20, giving 60
        // to 160 in five steps.
        AxisRange ar = paddedRange(nb1, lb1);
        nb1 = ar.lower;
        lb1 = ar.upper;
        ar = axisRange((float)lb1, (float)nb1, false);
        double lowerValue = ar.lower;
        double upperValue = ar.upper;


        yAxis = buildYAxis(ar);
        xAxis = buildXAxis(startDate, endDate, timeSpan);

        // The view spans the time window horizontally and the rounded axis range vertically.
        viewport = new Viewport();
        viewport.left = startDate.getTime();
        viewport.right = endDate.getTime();
        viewport.top = (float) upperValue;
        viewport.bottom = (float) lowerValue;
    }

    public Viewport getViewport () {
        return viewport;
    }

    public LineChartData buildChartData () {

        List<Line> allLines = new ArrayList<>();

        // Fill needs at least two points and the cubic curve needs three. With exactly one reading
        // the series shows its point instead, since there is no line to draw. filledSeries also
        // leaves value labels on.
        final Line systolicSeries =
                filledSeries(systolicPoints)
                        .setFilled(systolicPoints.size() > 1)
                        .setCubic(systolicPoints.size() > 2)
                        .setHasPoints(systolicPoints.size() == 1);

        final Line diastolicSeries =
                filledSeries(diastolicPoints)
                        .setFilled(diastolicPoints.size() > 1)
                        .setCubic(systolicPoints.size() > 2)
                        .setHasPoints(diastolicPoints.size() == 1)
                        .setColor(Color.parseColor("#9784db"))
                        .setHasLines(true);

        allLines.add(systolicSeries);
        allLines.add(diastolicSeries);

        chartData = new LineChartData(allLines);

        // Axes appear only when showLabels is set, which follows endOfDay. Otherwise both are
        // cleared.
        if (showLabels) {
            chartData.setAxisYLeft(yAxis);
            chartData.setAxisXBottom(xAxis);
        }
        else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }
        // A base value of negative infinity keeps filled areas from stopping at a zero line, so
        // fills reach the bottom of the visible range.
        chartData.setBaseValue(java.lang.Float.NEGATIVE_INFINITY);

        return chartData;
    }
}
