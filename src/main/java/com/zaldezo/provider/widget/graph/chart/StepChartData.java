/*
 * Turns daily step counts into a column chart with one column per day across the selected span,
 * built once by the constructor. Each day from getStartDate to getEndDate is matched to the first
 * record that falls on it. A day without a record gets an empty column, so column positions line
 * up with day offsets. The highest count is rounded up to an even axis top, and the axes are
 * attached only when showLabels is set.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Column;
import android.graphics.Color;

import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class StepChartData extends VitalChart<StepDataValue> {
    private ColumnChartData barData;
    private Viewport axis;

    private boolean metric = UnitConverter.isMetric();

    public StepChartData(List<StepDataValue> data, VitalChart.TimeSpan timeSpan, boolean showXLabels) {
        super(data, timeSpan, showXLabels);
        buildChart();
    }

    /**
     * Defaults to a one-week span without axis labels.
     */
    public StepChartData(List<StepDataValue> data) {
        this(data, VitalChart.TimeSpan.DATA_SOURCE_TYPE_WEEK, false);
    }

    private void buildChart() {
        List<Column> values = new ArrayList<>();

        DateFormat format = DateUtils.DATE_FORMAT;
        Date endDate = getEndDate();
        Date startDate = getStartDate(endDate);
        double maxValue = 0d;
        double minValue = 0d;
        boolean firstVal = true;



        long start = startDate.getTime();
        long end = endDate.getTime();
        long dayInMillis = 24L * 60L * 60L * 1000L;
        try {
            // With null data, building this copy throws, and the outer catch logs it, leaving no
            // columns and an axis top of 10. Empty data instead yields one empty column per day.
            ArrayList<StepDataValue> stepDataValues = new ArrayList<>(getData());
            StepDataValue value = null;
            while (start <= end) {
                List<SubcolumnValue> bars = new ArrayList<>();
                boolean hasValues = false;
                // Matching scans getData() itself rather than the copy, so the removal below does
                // not shorten later scans.
                for (StepDataValue v : getData()) {
                    Date recordDate;
                    try {
                        recordDate = format.parse(v.getDateFor());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Only the first record on a given day is charted, and a record whose date
                    // string fails to parse is logged and skipped.
                    if (DateUtils.isSameDay(recordDate, new Date(start))) {
                        value = v;
                        float currentBarValue = value.getValue();
                        if (firstVal) {
                            firstVal = false;
                            minValue = currentBarValue;
                            maxValue = currentBarValue;
                        } else {
                            minValue = Math.min(minValue, currentBarValue);
                            maxValue = Math.max(maxValue, currentBarValue);
                        }

                        SubcolumnValue sliceFat = new SubcolumnValue(currentBarValue, Color.parseColor("#7bd5cc"));
                        bars.add(sliceFat);

                        Column barEntry = new Column(bars);
                        barEntry.setTag(v);
                        hasValues = true;
                        values.add(barEntry);
                        break;
                    }

                }
                // On a day without a match, value still holds an already-removed record, so this
                // removal has no effect.
                stepDataValues.remove(value);
                // Adds a placeholder column that is zero height, transparent and marked empty.
                if (!hasValues) {
                    SubcolumnValue sliceFat = new SubcolumnValue(0f, Color.TRANSPARENT);
                    bars.add(sliceFat);

                    Column barEntry = new Column(bars);
                    barEntry.setEmpty(true);
                    values.add(barEntry);
                }

                start += dayInMillis;
            }
        } catch (Throwable t){
            t.printStackTrace();
        }

        // Round the maximum up so that the axis is split into ten even ticks
        double tickValue = (maxValue / 10);
        double mod = 1;
        // For example, a top count of 8,432 gives tick 843.2, mod 50 × ceil(16.864) = 850 and a
        // top of 8,500. A count of 640 gives mod 5 × ceil(12.8) = 65 and a top of 650. Any maximum
        // under 10 becomes 10.
        if (maxValue < 10) {
            mod = 1;
        } else if (maxValue < 1000) {
            mod = 5 * Math.ceil(tickValue / 5);
        } else {
            mod = 50 * Math.ceil(tickValue / 50);
        }

        maxValue = mod * 10;

        AxisRange yLabelRange = new AxisRange();
        yLabelRange.upper = (float) maxValue;
        yLabelRange.steps = 5;

        axis = new Viewport();
        axis.left = 0f;
        // x runs over column positions, from 0 to the number of day columns.
        axis.right = values.size();
        axis.top = (float) maxValue;
        axis.bottom = 0f;

        barData = new ColumnChartData(values);
        if (showLabels) {
            barData.setAxisYLeft(buildYAxis(yLabelRange));
            barData.setAxisXBottom(buildXAxisCount(startDate, endDate, getTimeSpan(), values.size()));
        }
    }

    public ColumnChartData getBarData() {
        return barData;
    }

    public Viewport getAxis() {
        return axis;
    }

    @Override
    protected Date getEndDate() {
        Date lastDate = new Date();
        // Without isEndOfDay() the window ends now; with it, the window ends at 23:00:00.000
        // today.
        if (isEndOfDay()) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(lastDate);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            lastDate = cal.getTime();
        }

        return lastDate;
    }

    @Override
    protected Date getStartDate(Date endDate) {
        // The end day counts, so the window covers 7, 30, 365 or 90 days, and any other span
        // starts on the end date. Because days is a long, the year product of 31,449,600,000 ms
        // does not overflow int.
        long days;
        switch (getTimeSpan()) {
            case DATA_SOURCE_TYPE_WEEK:
                days = 6;
                break;
            case DATA_SOURCE_TYPE_MONTH:
                days = 29;
                break;
            case DATA_SOURCE_TYPE_YEAR:
                days = 364;
                break;
            case DATA_SOURCE_TYPE_3_MONTH:
                days = 89;
                break;
            default:
                days = 0;
                break;
        }

        return new Date(endDate.getTime() - (days * 24 * 60 * 60 * 1000));
    }
}
