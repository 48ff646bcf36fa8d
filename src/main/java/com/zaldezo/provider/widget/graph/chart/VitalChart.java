/*
 * Shared base for the vital charts: it holds the readings, time span and end-of-day flag, and
 * supplies the range, axis, averaging and styling helpers that the subclasses' loading code calls.
 * The usual path starts with getEndDate and getStartDate to fix the time window. paddedRange and
 * axisRange then turn the data's minimum and maximum into rounded y bounds with a step count.
 * buildYAxis and buildXAxis label those bounds and the window, and averageByBucket reduces raw
 * points to one mean per bucket of days. The window helpers read the timeSpan and endOfDay fields
 * set in the constructor, so they work only after it has run.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Axis;
import android.graphics.Color;

import lecho.lib.hellocharts.model.PointValue;

import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.util.DateFormats;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class VitalChart<T> {

    /**
     * Both flags are set from endOfDay in the constructor.
     */
    protected boolean showLabels = false;
    protected boolean showGrid = false;

    /**
     * Rounds number/niceFactor to 1, 2, 5 or 10 times a power of ten. Example: niceNumber(400, 5)
     * works on 80, which has exponent 1 and mantissa 8; 8 snaps up to 10, giving 100.
     */
    private static
    float niceNumber(float number, float niceFactor) {
        float expv = (float) Math.floor(Math.log10(number / niceFactor));
        float f = number / niceFactor / ((float) Math.pow(10, expv));

        // The mantissa lies from 1 to under 10 and is rounded to the nearest integer, then
        // snapped: 1 stays 1, 2 stays 2, 3 to 5 become 5, and 6 to 10 become 10.
        float nf = (int)(f + 0.5);
        if (nf > 5)
            nf = 10;
        else if (nf > 2)
            nf = 5;
        else if (nf > 1)
            nf = 2;

        return nf * (float) Math.pow(10, expv);
    }

    /**
     * Returns the smallest entry of niceSteps not below range/targetSteps, a multiple of 500
     * beyond the table, or zero when min equals max. Example: 70 to 180 over 5 steps is 22 per
     * step, which gives 25; a raw step of 1200 gives 1500.
     */
    private static
    float stepSize(float min, float max, int targetSteps) {
        final float[] niceSteps = {1, 2, 5, 10, 15, 20, 25, 30, 50, 75, 100, 150, 200, 250, 300, 500};

        float f = max - min;
        if (f == 0)
            return 0;
        float stepSize = f / targetSteps;
        int si;
        // the last step is used for anything larger
        for (si=0; si < niceSteps.length - 1; si++)
            if (stepSize <= niceSteps[si])
                break;
        // Within the table the ceiling is 1, so the entry itself is returned. Only past 500 does
        // the multiplier grow.
        return (float) Math.ceil(stepSize/niceSteps[si]) * niceSteps[si];
    }


    /**
     * Result of the range helpers: the bounds plus the number of intervals between them, which
     * buildYAxis uses to place its values.
     */
    public static class AxisRange {
        public float upper = 0;
        public float lower = 0;
        public int steps = 1;
    }

    /**
     * Takes the maximum before the minimum. With ranged set, the bounds get 5 units of margin, the
     * step is picked from the span, the lower bound is aligned to that step, and steps is however
     * many are needed. Otherwise the range is fitted to exactly five steps sized by stepSize.
     */
    public static
    AxisRange axisRange(float max, float min, boolean ranged) {
        AxisRange ar = new AxisRange();
        if (ranged) {
            float pf = 5;
            float f = min - pf;
            f = (float) Math.floor(f);
            // The margin never takes the lower bound below zero.
            if (f < 0) f = 0;
            float niceMin = f;
            f = max + pf;
            float niceMax = f;
            f = niceMax - niceMin;
            float step;
            // Example: 62 to 141 becomes 57 to 146 with a span of 89, so the step is 20. The lower
            // bound aligns down to 50, steps start at 50, 70, 90, 110 and 130, which makes 5, and
            // upper is 150.
            if (f < 40) step = 5;
            else if (f < 80) step = 10;
            else if (f < 160) step = 20;
            else if (f < 320) step = 50;
            else step = niceNumber(max - min, 5);
            if (step < 5) {
                // no adjustment for min/max
            } else if (step == 5) {
                niceMin = (float) (Math.floor(niceMin / 5) * 5);
            } else if (step <= 50) {
                niceMin = (float) (Math.floor(niceMin / 10) * 10);
            } else {
                niceMin = (float) (step * Math.floor(niceMin / step));
            }
            // Counting every step start up to niceMax means upper, at lower plus steps times step,
            // always ends above niceMax.
            int nf = 0;
            for (f = niceMin; f <= niceMax; f += step) {
                nf++;
            }
            ar.lower = niceMin;
            ar.steps = nf;
            ar.upper = niceMin + nf * step;
            return ar;
        }
        int maxSteps = 5;
        float step = stepSize(min, max, maxSteps);
        // A zero step comes from min equal to max; then the bounds are returned unchanged with 5
        // steps.
        if (step != 0) {
            float f = min / step;
            f = (float) Math.floor(f);
            // The lower bound is aligned down to a multiple of the step and is not allowed below
            // zero.
            float am = f * step;
            if (am < 0) am = 0;
            float aM = am + maxSteps * step;
            // When five steps from the aligned bound fall short of max, the step is recomputed for
            // four targets, which gives a larger step while still keeping five intervals. Example:
            // 49 to 151 first gives step 25 and 25 to 150, which misses 151; the retry gives step
            // 30 and 30 to 180.
            if (aM < max) {
                step = stepSize(min, max, 4);
                f = min / step;
                f = (float) Math.floor(f);
                am = f * step;
                if (am < 0) am = 0;
                aM = am + maxSteps * step;
            }
            min = am;
            max = aM;
        }
        ar.lower = min;
        ar.upper = max;
        ar.steps = maxSteps;
        return ar;
    }

    public static
    AxisRange paddedRange(final double lowerValue, final double upperValue) {
        // Pads both ends by 10% of the range. Example: 80 to 200 gives 68 to 212.
        return paddedRangeBy(lowerValue, upperValue, 0.1);
    }

    // padding ratio 0 - 1.0 (1.0 = 100%)
    public static
    AxisRange paddedRangeBy(double lv, double uv, double pr) {
        AxisRange ar = new AxisRange();
        // Equal bounds are treated as a range from zero: a single value of 100 gives 0 to 110.
        if (uv == lv)
            lv = 0;
        double range = uv - lv;
        double pad = range * pr;
        // Example: 5 to 100 pads by 9.5 to -4.5, so the lower bound falls back to 0.5.
        double lower = lv - pad;
        // padded below zero: fall back to a tenth of the unpadded lower value
        if (lower <= 0)
            lower = 0.1*lv;
        uv += pad;
        ar.lower = (float) lower;
        ar.upper = (float) uv;
        return ar;
    }

    /**
     * getStartDate gives ALL a window of zero days, and buildXAxis produces no labels for 6_MONTH
     * or ALL.
     */
    public enum TimeSpan {
        DATA_SOURCE_TYPE_WEEK,
        DATA_SOURCE_TYPE_MONTH,
        DATA_SOURCE_TYPE_3_MONTH,
        DATA_SOURCE_TYPE_6_MONTH,
        DATA_SOURCE_TYPE_YEAR,
        DATA_SOURCE_TYPE_ALL
    }

    private List<T> data;
    private TimeSpan timeSpan;
    private boolean endOfDay;

    /**
     * getStartDate and getEndDate read these fields, and subclass constructors call them right
     * after super.
     */
    public VitalChart(final List<T> data, TimeSpan timeSpan, boolean endOfDay) {
        this.data = data;
        this.timeSpan = timeSpan;
        this.endOfDay = endOfDay;

        if (endOfDay) {
            showLabels = true;
            showGrid = true;
        }
        else {
            showLabels = false;
            showGrid = false;
        }
    }


    protected
    Axis buildYAxis(AxisRange axisRange) {
        // The loop places 2*steps+1 evenly spaced values from lower to upper, so a line falls on
        // every half step. Only whole steps above the lower bound carry a number. Example: 60 to
        // 210 in 5 steps gives a value every 15; 90, 120 and so on up to 210 are labelled, while
        // 60, 75, 105 and the other half steps are blank.
        final int gridlines = axisRange.steps;
        final float lower = axisRange.lower;
        final float upper = axisRange.upper;
        DecimalFormat df = null;

        Axis yAxis = new Axis();
        List<AxisValue> yValues = new ArrayList<>();

        df = new DecimalFormat();
        // At most one decimal, rounded half up, so 62.25 shows as 62.3.
        df.setMaximumFractionDigits(1);
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i <= gridlines*2; i++) {
            float x = (upper-lower)*i/(gridlines*2)+lower;
            AxisValue yValue = new AxisValue(x);
            if ((i == 0) || (i%2 == 1)) {
                yValue.setLabel(" ");
            }
            else {
                yValue.setLabel(df.format(x));
            }
            yValues.add(yValue);
        }

        // Auto-generation is off so the values built above are used as they are, and the axis
        // draws a line at each value inside the chart area.
        yAxis.setAutoGenerated(false);
        yAxis.setHasSeparationLine(false);
        yAxis.setHasLines(true);
        yAxis.setInside(true);
        yAxis.setTextColor(ViewUtils.getColor(ProviderApplication.getContext(), R.color.dark_blue));
        yAxis.setLineColor(ViewUtils.getColor(ProviderApplication.getContext(), R.color.dark_blue));

        yAxis.setValues(yValues);
        return yAxis;
    }


    protected
    Axis buildXAxis(Date startDate, Date endDate, TimeSpan timeSpan) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(endDate);
        cal.set(GregorianCalendar.MILLISECOND, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        Axis xAxis = new Axis();
        List<AxisValue> xValues = new ArrayList<>();
        AxisValue xValue;
        int day = cal.get(GregorianCalendar.DAY_OF_YEAR);

        switch (timeSpan) {
            case DATA_SOURCE_TYPE_WEEK: {
                DateFormat displayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                for (int i = 0; i <= 6; i++) {
                    // day is read back from the calendar after each set, so stepping back from day
                    // 1 gives 0. The lenient calendar then resolves 0 to the last day of the
                    // previous year.
                    cal.set(GregorianCalendar.DAY_OF_YEAR, day);
                    Date sd = cal.getTime();
                    String label = displayFormat.format(cal.getTime());
                    xValue = new AxisValue(sd.getTime());
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    day = cal.get(GregorianCalendar.DAY_OF_YEAR)-1;
                }

                break;
            }
            case DATA_SOURCE_TYPE_MONTH: {
                final boolean dateFormatDayFirst = DateFormats.isVietnamese(ProviderApplication.getInstance()); // uses DMY format
                final String format = dateFormatDayFirst ? "dd/MM" : "MM/dd";
                DateFormat displayFormat = new SimpleDateFormat(format, Locale.getDefault());
                // With weeks starting on Monday this moves to the Monday of the end date's week.
                // Each later set of WEEK_OF_MONTH keeps that weekday and steps back one week,
                // rolling into the previous month when the week number drops below 1.
                cal.set(GregorianCalendar.DAY_OF_WEEK, Calendar.MONDAY);
                int w = cal.get(GregorianCalendar.WEEK_OF_MONTH);
                for (int i = 0; i <= 4; i++) {
                    cal.set(GregorianCalendar.WEEK_OF_MONTH, w);
                    Date sd = cal.getTime();
                    String label = displayFormat.format(cal.getTime());
                    xValue = new AxisValue(sd.getTime());
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    w = cal.get(GregorianCalendar.WEEK_OF_MONTH)-1;
                }
                break;
            }
            case DATA_SOURCE_TYPE_3_MONTH: {
                DateFormat displayFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                // Month labels sit on the first of each month. Setting MONTH below January rolls
                // into the previous year.
                cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
                int m = cal.get(GregorianCalendar.MONTH);
                for (int i = 0; i <= 3; i++) {
                    cal.set(GregorianCalendar.MONTH, m);
                    Date sd = cal.getTime();
                    String label = displayFormat.format(cal.getTime());
                    xValue = new AxisValue(sd.getTime());
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    m = cal.get(GregorianCalendar.MONTH)-1;
                }
                break;
            }
            case DATA_SOURCE_TYPE_YEAR: {
                DateFormat displayFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
                int m = cal.get(GregorianCalendar.MONTH);
                for (int i = 0; i < 12; i++) {
                    cal.set(GregorianCalendar.MONTH, m);
                    Date sd = cal.getTime();
                    String label = displayFormat.format(cal.getTime());
                    xValue = new AxisValue(sd.getTime());
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    m = cal.get(GregorianCalendar.MONTH)-1;
                }
                break;
            }
        }

        xAxis.setValues(xValues);
        xAxis.setHasSeparationLine(false);
        xAxis.setHasLines(false);
        return xAxis;
    }

    /**
     * Works like buildXAxis, but each value is an index rather than a time. The end date's day is
     * intervalSize-1 and each earlier day is one less, down to 0, so the chart's x values must be
     * day indices. WEEK labels every day, MONTH labels only Mondays, and 3_MONTH and YEAR label
     * only the first of each month; other days get a blank label.
     */
    protected Axis buildXAxisCount(Date startDate, Date endDate, TimeSpan timeSpan, int intervalSize) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(endDate);
        cal.set(GregorianCalendar.MILLISECOND, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        Axis xAxis = new Axis();
        List<AxisValue> xValues = new ArrayList<>();
        AxisValue xValue;
        int day = cal.get(GregorianCalendar.DAY_OF_YEAR);
        int i, afc;

        switch (timeSpan) {
            case DATA_SOURCE_TYPE_WEEK: {
                DateFormat displayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                for (i = intervalSize-1; i >= 0; i--) {
                    cal.set(GregorianCalendar.DAY_OF_YEAR, day);
                    String label = displayFormat.format(cal.getTime());
                    xValue = new AxisValue(i);
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    day = cal.get(GregorianCalendar.DAY_OF_YEAR)-1;
                }

                break;
            }
            case DATA_SOURCE_TYPE_MONTH: {
                final boolean dateFormatDayFirst = DateFormats.isVietnamese(ProviderApplication.getInstance()); // uses DMY format
                final String format = dateFormatDayFirst ? "dd/MM" : "MM/dd";
                DateFormat displayFormat = new SimpleDateFormat(format, Locale.getDefault());
                cal.set(GregorianCalendar.DAY_OF_WEEK, Calendar.MONDAY);
                // recompute the calendar fields after the change above
                cal.get(GregorianCalendar.WEEK_OF_MONTH);
                for (i = intervalSize-1; i >= 0; i--) {
                    // day was read from the end date before the move to Monday, so the walk starts
                    // at the end date itself, and labels land on whichever indices fall on a
                    // Monday.
                    cal.set(GregorianCalendar.DAY_OF_YEAR, day);
                    String label;
                    afc = cal.get(GregorianCalendar.DAY_OF_WEEK);
                    if (afc == Calendar.MONDAY)
                        label = displayFormat.format(cal.getTime());
                    else
                        label = " ";
                    xValue = new AxisValue(i);
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    day = cal.get(GregorianCalendar.DAY_OF_YEAR)-1;
                }
                break;
            }
            case DATA_SOURCE_TYPE_3_MONTH: {
                DateFormat displayFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
                // recompute the calendar fields after the change above
                cal.get(GregorianCalendar.MONTH);
                for (i = intervalSize-1; i >= 0; i--) {
                    cal.set(GregorianCalendar.DAY_OF_YEAR, day);
                    String label;
                    afc = cal.get(GregorianCalendar.DAY_OF_MONTH);
                    if (afc == 1)
                        label = displayFormat.format(cal.getTime());
                    else
                        label = " ";

                    xValue = new AxisValue(i);
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    day = cal.get(GregorianCalendar.DAY_OF_YEAR)-1;
                }
                break;
            }
            case DATA_SOURCE_TYPE_YEAR: {
                DateFormat displayFormat = new SimpleDateFormat("MMM", Locale.getDefault());
                cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
                // recompute the calendar fields after the change above
                cal.get(GregorianCalendar.MONTH);
                for (i = intervalSize-1; i >= 0; i--) {
                    cal.set(GregorianCalendar.DAY_OF_YEAR, day);
                    String label;
                    afc = cal.get(GregorianCalendar.DAY_OF_MONTH);
                    if (afc == 1)
                        label = displayFormat.format(cal.getTime());
                    else
                        label = " ";

                    xValue = new AxisValue(i);
                    xValue.setLabel(label);
                    xValues.add(xValue);
                    day = cal.get(GregorianCalendar.DAY_OF_YEAR)-1;
                }
                break;
            }
        }

        xAxis.setValues(xValues);
        xAxis.setHasSeparationLine(false);
        xAxis.setHasLines(false);
        return xAxis;
    }

    /**
     * Running sum and count for one time bucket. An empty bucket averages to 0, but
     * averageByBucket skips such buckets anyway.
     */
    private static class Bucket {
        public Date date = null;
        public float sum = 0;
        public int count = 0;
        public float average() {
            return count == 0 ? 0 : sum / count;
        }
    }

    /**
     * Groups points into buckets of 1, 2, 3 or 12 days for WEEK, MONTH, 3_MONTH and YEAR, counted
     * back from the end date; other spans use 1 day. It returns one point per non-empty bucket at
     * the bucket's date with the mean y, ordered from the newest bucket to the oldest. Lists of
     * fewer than two points come back as they are, and a single point is the same object as in the
     * input.
     */
    protected List<PointValue> averageByBucket(List<PointValue> data, Date startDate, Date endDate, TimeSpan timeSpan) {
        List<PointValue> points = new ArrayList<>();

        if (data.size() == 0)
            return points;

        if (data.size() == 1) {
            points.add(data.get(0));
            return points;
        }

        int days = 1;

        final List<Bucket> buckets = new ArrayList<>();
        Date d;

        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        clearTimeOfDay(cal);

        // Each bucket's date sits at a fixed time: noon of the end day for WEEK, midnight of the
        // end day for MONTH, noon one day back for 3_MONTH, and midnight six days back for YEAR.
        switch (timeSpan) {
            case DATA_SOURCE_TYPE_WEEK: {
                cal.set(Calendar.HOUR_OF_DAY, 12);
                days = 1;
                break;
            }
            case DATA_SOURCE_TYPE_MONTH: {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                days = 2;
                break;
            }
            case DATA_SOURCE_TYPE_3_MONTH: {
                cal.set(Calendar.HOUR_OF_DAY, 12);
                days = 3;
                int i = cal.get(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, i - 1);
                break;
            }
            case DATA_SOURCE_TYPE_YEAR: {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                days = 12;
                int i = cal.get(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, i - 6);
                break;
            }
            default:
                break;
        }

        int i = cal.get(Calendar.DAY_OF_YEAR);
        // Buckets are made by stepping back days at a time from the anchor until a date falls
        // before startDate. For MONTH with its 31-day window this gives 16 buckets, at the end day
        // and 2, 4, up to 30 days back.
        for (d = cal.getTime(); d.compareTo(startDate) != -1; d = cal.getTime()) {
            final Bucket b = new Bucket();
            b.date = d;
            buckets.add(b);
            cal.set(Calendar.DAY_OF_YEAR, i - days);
            i = cal.get(Calendar.DAY_OF_YEAR);
        }

        for (final PointValue p : data) {
            d = new Date((long)p.getX());
            // The index is the number of whole calendar days from the point's day to the end day,
            // divided by the bucket width. In MONTH a point 5 days back lands in bucket 2; points
            // past the last bucket are dropped.
            long t = elapsedTime(d, endDate, TimeUnit.DAYS);
            int idx = ((int)t)/days;
            Bucket b;
            if (idx >= buckets.size())
                continue;
            b = buckets.get(idx);
            b.sum += p.getY();
            b.count++;
        }

        for (Bucket b : buckets) {
            // Empty buckets produce no output, so a gap in the data does not drag the line down to
            // zero.
            if (b.count == 0)
                continue;
            PointValue p = new PointValue(b.date.getTime(), b.average());
            points.add(p);
        }

        if (points.isEmpty())
            return points;

        // force ends onto the x positions of the first and last raw points
        PointValue p = points.get(0);
        // The adjusted points were created in this method, so the input list itself is not
        // changed.
        p.set(data.get(0).getX(), p.getY());
        p = points.get(points.size()-1);
        p.set(data.get(data.size()-1).getX(), p.getY());

        return points;
    }

    /**
     * Common styling: stroke width 2 and the base colour. smooth turns on both value labels and a
     * smoothness of 50, scaleCube switches to cubic curves, and the point radius of 4 applies only
     * when points are shown.
     */
    protected Line buildSeries(List<PointValue> points, boolean fillArea, boolean showPoints, boolean scaleCube, boolean smooth) {
        Line series = new Line(points);
        series.setStrokeWidth(2);
        series.setColor(Color.parseColor("#7bd5cc"));
        series.setCubic(scaleCube);
        series.setHasLabels(smooth);
        series.setFilled(fillArea);
        series.setHasPoints(showPoints);
        if (showPoints)
            series.setPointRadius(4);
        if (smooth)
            series.setSmoothness(50);
        return series;
    }

    protected Line filledSeries(List<PointValue> points) {
        // Filled, cubic, labelled and smoothed, with no point markers. Callers chain setters to
        // override whatever differs.
        return buildSeries(points, true, false, true, true);
    }

    protected Line plainSeries(List<PointValue> points) {
        // Point markers only, with no fill, no cubic curve and no labels.
        return buildSeries(points, false, true, false, false);
    }


    public List<T> getData() {
        return data;
    }

    public TimeSpan getTimeSpan () { return timeSpan; }

    /**
     * Returns the current time, or 23:59:59.000 of today when endOfDay is set, so the window takes
     * in all of today.
     */
    protected Date getEndDate() {
        Date endDate = new Date();
        if (isEndOfDay()) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(endDate);
            cal.set(GregorianCalendar.MILLISECOND, 0);
            cal.set(GregorianCalendar.SECOND, 59);
            cal.set(GregorianCalendar.MINUTE, 59);
            cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
            endDate = cal.getTime();
        }
        return endDate;
    }

    /**
     * The window starts a fixed number of 24-hour days before the end: 8 for WEEK, 31 for MONTH,
     * 91 for 3_MONTH, 181 for 6_MONTH and 366 for YEAR. ALL gets 0, which makes start equal to
     * end.
     */
    protected Date getStartDate(final Date endDate) {
        long days = 0;
        switch (timeSpan) {
            case DATA_SOURCE_TYPE_WEEK:
                days = 8;
                break;
            case DATA_SOURCE_TYPE_MONTH:
                days = 31;
                break;
            case DATA_SOURCE_TYPE_3_MONTH:
                days = (31*3) - 2;
                break;
            case DATA_SOURCE_TYPE_YEAR:
                days = 366;
                break;
            case DATA_SOURCE_TYPE_6_MONTH:
                days = (31*6) - 5;
                break;
        }
        // days is a long, so the product stays exact; a year is 31,622,400,000 ms, more than an
        // int can hold.
        Date startDate = new Date (endDate.getTime() - (days * 24 * 60 * 60 * 1000));
        return startDate;
    }

    /**
     * Moves the calendar to local midnight of the same day.
     */
    private void clearTimeOfDay(Calendar cal) {
        cal.set(GregorianCalendar.MILLISECOND, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
    }

    /**
     * Returns the whole number of calendar days from the start date's day to the end date's day,
     * truncated by TimeUnit.convert.
     */
    private long elapsedTime(Date startDate, Date endDate, TimeUnit timeUnit) {
        // we only care about days
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        clearTimeOfDay(startCal);
        startDate = startCal.getTime();

        Calendar endCal   = Calendar.getInstance();
        endCal.setTime(endDate);
        clearTimeOfDay(endCal);
        endDate = endCal.getTime();

        // Adding each date's zone and DST offsets compares wall-clock midnights. Two midnights
        // that span a spring-forward are 47 real hours apart and count as 48 hours here, which
        // gives 2 days rather than a truncated 1.
        long diff = (endDate.getTime() + endCal.get(Calendar.ZONE_OFFSET) + endCal.get(Calendar.DST_OFFSET))
                - (startDate.getTime() + startCal.get(Calendar.ZONE_OFFSET) + startCal.get(Calendar.DST_OFFSET));
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * The same flag sets showLabels and showGrid and decides whether getEndDate moves to 23:59:59.
     */
    public boolean isEndOfDay() {
        return endOfDay;
    }
}
