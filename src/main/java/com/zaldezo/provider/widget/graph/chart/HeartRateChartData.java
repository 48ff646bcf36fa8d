/*
 * Plots heart-rate readings as a line chart over the selected span, with millisecond timestamps on
 * the x axis. buildChart runs once from the constructor. It collects one point per readable
 * record, derives the y bounds through paddedRange and then axisRange, and builds both axes and
 * the viewport. It then adds an averaged line from averageByBucket ahead of the raw series.
 * getEndDate always ends the window at 23:59:59 today, and the start comes from VitalChart.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.Axis;
import android.graphics.Color;
import android.graphics.Paint;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HeartRateChartData extends VitalChart<ItemHeartRate> {

    private Viewport axis;
    private LineChartData lineData;

    private boolean metric = UnitConverter.isMetric();
    private boolean fillArea = false;
    private boolean drawPoints = true;
    private boolean drawLabels = false;

    public HeartRateChartData(List<ItemHeartRate> data, TimeSpan timeSpan, boolean showXLabels) {
        super(data, timeSpan, showXLabels);
        buildChart();
    }

    public HeartRateChartData(List<ItemHeartRate> data) {
        this(data, TimeSpan.DATA_SOURCE_TYPE_WEEK, false);
    }

    private void buildChart() {
        // With no records nothing is built, and both getters return null.
        if (getData() == null || getData().isEmpty()) return;
        List<PointValue> values = new ArrayList<>();

        DateFormat format = DateUtils.DATE_FORMAT;
        Date endDate = getEndDate();
        Date startDate = getStartDate(endDate);
        double minValue = 0d;
        double maxValue = 0d;
        boolean firstVal = true;
        for (ItemHeartRate record : getData()) {
            // The bounds include every record, even one whose date later fails to parse and so
            // gets no point.
            double value = record.getValue();
            if (firstVal) {
                firstVal = false;
                minValue = value;
                maxValue = value;
            } else {
                minValue = Math.min(minValue, value);
                maxValue = Math.max(maxValue, value);
            }

            try {
                Date sampleDate = format.parse(record.getDateFor());
                PointValue item = new PointValue(sampleDate.getTime(), (float) value);
                item.setTag(record);
                values.add(item);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The raw min and max are padded first, then the padded bounds go through axisRange, whose
        // result sets both the y labels and the viewport.
        AxisRange yLabelRange = paddedRange(minValue, maxValue);
        minValue = yLabelRange.lower;
        maxValue = yLabelRange.upper;
        yLabelRange = axisRange((float) maxValue, (float) minValue, true);
        minValue = yLabelRange.lower;
        maxValue = yLabelRange.upper;

        Axis yLabels = buildYAxis(yLabelRange);
        Axis xLabels = buildXAxis(startDate, endDate, getTimeSpan());

        axis = new Viewport();
        axis.left = startDate.getTime();
        axis.right = endDate.getTime();
        axis.top = (float) maxValue;
        axis.bottom = (float) minValue;

        List<Line> lines = new ArrayList<>();

        List<PointValue> filledValues = averageByBucket(values, startDate, endDate, getTimeSpan());
        // The averaged line is added only when it has at least two points, so a single bucket
        // draws just the raw series.
        if (filledValues != null && filledValues.size() > 1) {
            lines.add(filledSeries(filledValues).setHasLabels(false).setColor(Color.parseColor("#9784db")).setHasLines(true).setCubic(true));
        }

        lines.add(buildSeries(values, fillArea, drawPoints, drawLabels, true).setPointStyle(Paint.Style.STROKE).setAreaTransparency(75));
        lineData = new LineChartData(lines);
        // The axes are attached only when showLabels is set; the viewport is built either way.
        if (showLabels) {
            lineData.setAxisYLeft(yLabels);
            lineData.setAxisXBottom(xLabels);
        }
        lineData.setBaseValue(Float.NEGATIVE_INFINITY);
    }

    public LineChartData getLineData() {
        return lineData;
    }

    public Viewport getAxis() {
        return axis;
    }

    @Override
    protected Date getEndDate() {
        // Ends at 23:59:59.000 today regardless of isEndOfDay(), so readings from any time today
        // fall inside the window.
        Date lastDate = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(lastDate);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);

        return cal.getTime();
    }
}
