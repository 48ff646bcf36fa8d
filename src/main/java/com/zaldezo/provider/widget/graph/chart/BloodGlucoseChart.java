/*
 * Builds a line chart of blood glucose readings split into pre-meal and post-meal series. The
 * constructor does all the loading at once. loadValues turns each reading into a time-stamped
 * point and derives the y range from the smallest and largest value through paddedRange and then
 * axisRange. It then builds both axes and the viewport and averages each meal series into day
 * buckets. buildChartData only assembles the stored point lists and axes into chart data, so
 * nothing is parsed again when it runs.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.Axis;
import android.graphics.Color;
import android.graphics.Paint;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodGlucoseChart extends VitalChart<BGDataValues> {
    private LineChartData chartData;
    private Viewport viewport;

    private Axis xAxis;
    private Axis yAxis;

    /**
     * Raw points, one per parsed reading: x is epoch milliseconds and the reading object is kept
     * as the point's tag.
     */
    private List<PointValue> preMealPoints = new ArrayList<>();
    private List<PointValue> postMealPoints = new ArrayList<>();

    /**
     * Bucket averages of the raw lists above, filled in by averageByBucket at the end of
     * loadValues.
     */
    private List<PointValue> preMealLine = new ArrayList<>();
    private List<PointValue> postMealLine = new ArrayList<>();

    /**
     * Chooses between plotting readings as stored and passing them through UnitConverter first.
     */
    private boolean isMgDl = true;

    public BloodGlucoseChart (List<BGDataValues> data, TimeSpan timeSpan, boolean endOfDay) {
        super(data, timeSpan, endOfDay);
        loadValues(data, timeSpan, endOfDay);
    }

    private void loadValues (List<BGDataValues> data, TimeSpan timeSpan, boolean endOfDay) {
        // A null list leaves the axes and viewport null, so getViewport then returns null. An
        // empty list still runs through and ends with a zero-height range at 0.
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

            // The first reading seeds both bounds and later ones widen them. The bounds also count
            // readings whose date fails to parse or whose meal info is neither POST nor PRE,
            // although those readings get no point.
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
                PointValue point = new PointValue(d.getTime(), (float) v);
                point.setTag(vo);
                // Meal info is matched case-insensitively. Any other value, null included, keeps
                // the reading out of both series.
                if ("POST".equalsIgnoreCase(vo.getMealInfo())) {
                    postMealPoints.add(point);
                }
                else if ("PRE".equalsIgnoreCase(vo.getMealInfo())) {
                    preMealPoints.add(point);
                }
            }
            catch (ParseException e) {
                // A bad date skips only that reading's point and the loop carries on.
                e.printStackTrace();
            }
        }

        // Example: readings from 80 to 200 pad by 12 to 68 and 212.
        AxisRange ar = paddedRange(nb, lb);
        double nnb = ar.lower;
        double nlb = ar.upper;
        // axisRange takes the maximum first. With 68 to 212, a step of 30 from 60 reaches only
        // 210, so the retry picks a step of 50 and gives 50 to 300 in five steps.
        ar = axisRange((float)nlb, (float)nnb, false);
        double lowerValue = ar.lower;
        double upperValue = ar.upper;

        yAxis = buildYAxis(ar);
        xAxis = buildXAxis(startDate, endDate, timeSpan);

        // Horizontally the view spans the whole time window in milliseconds, and vertically it
        // spans the rounded axis range.
        viewport = new Viewport();
        viewport.left = startDate.getTime();
        viewport.right = endDate.getTime();
        viewport.top = (float) upperValue;
        viewport.bottom = (float) lowerValue;


        // Averaging uses the same window as the viewport and x axis.
        preMealLine = averageByBucket(preMealPoints, startDate, endDate, timeSpan);
        postMealLine = averageByBucket(postMealPoints, startDate, endDate, timeSpan);
    }

    public Viewport getViewport () {
        return viewport;
    }

    public LineChartData buildChartData () {

        List<Line> allLines = new ArrayList<>();

        // An averaged line needs at least two points. averageByBucket hands back a lone point
        // unchanged, and a one-point line is not drawn.
        if (preMealLine != null && preMealLine.size() > 1) {
            allLines.add(
                    filledSeries(preMealLine)
                            .setHasLabels(false)
                            .setColor(Color.parseColor("#28c2f2"))
                            .setHasLines(true)
                            .setCubic(true));
        }

        if (postMealLine != null && postMealLine.size() > 1) {
            allLines.add(
                    filledSeries(postMealLine)
                            .setHasLabels(false)
                            .setColor(Color.parseColor("#9784db"))
                            .setHasLines(true)
                            .setCubic(true));
        }

        // Raw readings are laid over the averages as unfilled point markers. The pre-meal set
        // keeps the base colour from buildSeries, while the post-meal set uses the same purple as
        // its averaged line.
        final Line preMealSeries =
                plainSeries(preMealPoints)
                        .setPointStyle(Paint.Style.STROKE)
                        .setAreaTransparency(75);

        final Line postMealSeries =
                plainSeries(postMealPoints)
                        .setColor(Color.parseColor("#9784db"))
                        .setPointStyle(Paint.Style.STROKE)
                        .setAreaTransparency(75);

        allLines.add(preMealSeries);
        allLines.add(postMealSeries);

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
