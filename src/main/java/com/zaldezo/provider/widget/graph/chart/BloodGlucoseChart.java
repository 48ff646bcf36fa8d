package com.zaldezo.provider.widget.graph.chart;

import android.graphics.Color;
import android.graphics.Paint;

import c.a.a.f.j;
import c.a.a.f.o;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Glucose readings split into pre-meal and post-meal series, each with raw points and a
 * bucket-averaged line.
 */
public class BloodGlucoseChart extends VitalChart<BGDataValues> {
    private c.a.a.f.h chartData;
    private o viewport;

    private c.a.a.f.b_2 xAxis;
    private c.a.a.f.b_2 yAxis;

    private List<j> preMealPoints = new ArrayList<>();
    private List<j> postMealPoints = new ArrayList<>();

    private List<j> preMealLine = new ArrayList<>();
    private List<j> postMealLine = new ArrayList<>();

    private boolean isMgDl = true;

    public BloodGlucoseChart (List<BGDataValues> data, TimeSpan timeSpan, boolean endOfDay) {
        super(data, timeSpan, endOfDay);
        loadValues(data, timeSpan, endOfDay);
    }

    private void loadValues (List<BGDataValues> data, TimeSpan timeSpan, boolean endOfDay) {
        // With null data nothing is built, and getViewport returns null.
        if (data == null)
            return;
        preMealPoints.clear();
        postMealPoints.clear();

        DateFormat fmt = DateUtils.dateFormat;
        Date endDate = getEndDate();
        Date startDate = getStartDate(endDate);

        double v = 0;
        double lb = 0;
        double nb = 0;

        int count = 0;
        for (BGDataValues vo: data) {

            if (isMgDl)
                v = vo.getValue();
            else
                v = UnitConverter.identityUnitD(vo.getValue());

            // The y range covers every reading, including ones with an unparsable date or meal
            // info other than PRE or POST, even though those add no point.
            if (count == 0) {
                nb = lb = v;
            }
            else {
                nb = Math.min(nb, v);
                lb = Math.max(lb, v);
            }
            count++;

            Date d = null;
            try {
                d = fmt.parse(vo.getDateFor());
                j point = new j(d.getTime(), (float) v);
                point.a(vo);
                // Meal info is matched case-insensitively.
                if ("POST".equalsIgnoreCase(vo.getMealInfo())) {
                    postMealPoints.add(point);
                }
                else if ("PRE".equalsIgnoreCase(vo.getMealInfo())) {
                    preMealPoints.add(point);
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Example: readings from 90 to 180 pad to 81..189, then snap to 75..200 in 5 steps of 25.
        // An empty list gives 0..0.
        AxisRange ar = paddedRange(nb, lb);
        double nnb = ar.lower;
        double nlb = ar.upper;
        ar = axisRange((float)nlb, (float)nnb, false);
        double lowerValue = ar.lower;
        double upperValue = ar.upper;

        yAxis = buildYAxis(ar);
        xAxis = buildXAxis(startDate, endDate, timeSpan);

        // The snapped bounds are stored, not the padded ones, matching the range the y labels come
        // from.
        viewport = new o();
        viewport.a = startDate.getTime();
        viewport.c = endDate.getTime();
        viewport.b = (float) upperValue;
        viewport.d = (float) lowerValue;


        preMealLine = averageByBucket(preMealPoints, startDate, endDate, timeSpan);
        postMealLine = averageByBucket(postMealPoints, startDate, endDate, timeSpan);
    }

    public o getViewport () {
        return viewport;
    }

    public c.a.a.f.h buildChartData () {

        List<c.a.a.f.g> allLines = new ArrayList<>();

        // A lone averaged entry is the raw entry itself, so a line needs at least two.
        if (preMealLine != null && preMealLine.size() > 1) {
            allLines.add(
                    filledSeries(preMealLine)
                            .g(false)
                            .a(Color.parseColor("#28c2f2"))
                            .h(true)
                            .e(true));
        }

        if (postMealLine != null && postMealLine.size() > 1) {
            allLines.add(
                    filledSeries(postMealLine)
                            .g(false)
                            .a(Color.parseColor("#9784db"))
                            .h(true)
                            .e(true));
        }

        // Raw point series are added after the average lines, even when they are empty.
        final c.a.a.f.g preMealSeries =
                plainSeries(preMealPoints)
                        .a(Paint.Style.STROKE)
                        .c(75);

        final c.a.a.f.g postMealSeries =
                plainSeries(postMealPoints)
                        .a(Color.parseColor("#9784db"))
                        .a(Paint.Style.STROKE)
                        .c(75);

        allLines.add(preMealSeries);
        allLines.add(postMealSeries);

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
