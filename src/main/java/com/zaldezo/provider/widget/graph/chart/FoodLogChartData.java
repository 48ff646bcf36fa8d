/*
 * Turns food-log records into a hellocharts model chosen by chartType: 1 gives a pie of the first
 * record's macronutrient calorie split, and 2 gives one column per day of total macronutrient
 * calories across the selected span. The constructor builds the model once, after chartType is
 * stored. getChartData hands back whichever model matches the type, and getAxis returns the
 * viewport, which only the column branch sets. The day window runs from getStartDate to
 * getEndDate, which ends at the current time, or at 23:00 when isEndOfDay() is true.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.AbstractChartData;
import android.graphics.Color;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FoodLogChartData extends VitalChart<FoodLogDataValues> {

    private Viewport axis;
    private PieChartData pieData;
    private ColumnChartData barData;
    private boolean metric = UnitConverter.isMetric();
    /**
     * Set only by the constructor. 1 selects the pie model and 2 the column model; any other value
     * leaves both models null.
     */
    private int chartType = 0;

    /**
     * chartType is assigned before buildChart runs, because buildChart branches on it.
     */
    public FoodLogChartData(List<FoodLogDataValues> data, TimeSpan timeSpan, boolean showXLabels, int chartType) {
        super(data, timeSpan, showXLabels);
        this.chartType = chartType;
        buildChart();
    }

    /**
     * Defaults to a one-week span, no axis labels and the pie chart.
     */
    public FoodLogChartData(List<FoodLogDataValues> data) {
        this(data, TimeSpan.DATA_SOURCE_TYPE_WEEK, false, 1);
    }

    private void buildChart() {
        // The pie reads only the first record, so a null first element counts the same as having
        // no data.
        if (getData() == null || getData().isEmpty() || getData().get(0) == null) return;
        if (chartType == 1) {
            if (pieData == null) {
                List<SliceValue> values = new ArrayList<>();
                DataFoodLogJournalResponse.Macronutrients macronutrients = getData().get(0).getMacronutrients();
                float sumPro = macronutrients.getProteinCalories();
                float sumFat = macronutrients.getFatCalories();
                float sumCarb = macronutrients.getCarbCalories();
                // Fat and protein become rounded percentages of this sum. For example, protein
                // 200, fat 300 and carbs 500 give a total of 1000, so fat is 30 and protein is 20.
                float total = sumPro + sumFat + sumCarb;
                SliceValue sliceFat = createSlice(sumFat, total, "#B328c2f2");
                values.add(sliceFat);
                SliceValue sliceProtein = createSlice(sumPro, total, "#B39784db");
                values.add(sliceProtein);
                float r;
                // The carb slice is the remainder, so the three slices add up to 100 despite
                // rounding; in the example above it is 100 - (30 + 20) = 50. When
                // getTotalCalories() is not above zero, the carb slice is 0.
                if (macronutrients.getTotalCalories() > 0) {
                    r = 100f - (sliceFat.getValue() + sliceProtein.getValue());
                    values.add(new SliceValue(r, Color.parseColor("#B35ad3c0")));
                } else {
                    values.add(new SliceValue(0f, Color.parseColor("#B35ad3c0")));
                }
                // Reversing the list puts the slices in carb, protein, fat order.
                Collections.reverse(values);
                pieData = new PieChartData(values);
            }
        } else if (chartType == 2) {
            if (barData == null) {

                double minBarVal = 0d;
                double maxBarVal = 0d;
                boolean firstBarVal = true;

                List<Column> values = new ArrayList<>();
                DateFormat format = DateUtils.DATE_FORMAT;
                Date endDate = getEndDate();
                Date startDate = getStartDate(endDate);
                long start = startDate.getTime();
                long end = endDate.getTime();
                long dayInMillis = 24L * 60L * 60L * 1000L;
                // Matched records are removed from this copy, which leaves getData()'s list
                // untouched.
                ArrayList<FoodLogDataValues> foodLogDataValues = new ArrayList<>(getData());
                FoodLogDataValues value = null;
                try {
                    // Each pass advances a fixed 24-hour step, so a one-week span yields seven
                    // columns whether or not records exist.
                    while (start <= end) {
                        List<SubcolumnValue> bars = new ArrayList<>();
                        boolean hasValues = false;
                        // Only the first record whose date falls on the current day is charted,
                        // and records whose date string fails to parse are logged and skipped.
                        for (FoodLogDataValues v : foodLogDataValues) {
                            Date recordDate;
                            try {
                                recordDate = format.parse(v.getDateFor());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            if (DateUtils.isSameDay(recordDate, new Date(start))) {
                                value = v;
                                DataFoodLogJournalResponse.Macronutrients macronutrients = value.getMacronutrients();
                                float sumPro = macronutrients.getProteinCalories();
                                float sumFat = macronutrients.getFatCalories();
                                float sumCarb = macronutrients.getCarbCalories();
                                // Bar height is the sum of the three macronutrient calorie values,
                                // and min and max track these heights across matched days.
                                float currentBarValue = sumPro + sumFat + sumCarb;
                                if (firstBarVal) {
                                    firstBarVal = false;
                                    minBarVal = currentBarValue;
                                    maxBarVal = currentBarValue;
                                } else {
                                    minBarVal = Math.min(minBarVal, currentBarValue);
                                    maxBarVal = Math.max(maxBarVal, currentBarValue);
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
                        // On a day with no match, value still refers to a record that was already
                        // removed, so this call does nothing.
                        foodLogDataValues.remove(value);
                        // A day without a record still gets a transparent, zero-height column
                        // marked empty, which keeps each column index equal to its day offset from
                        // startDate.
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
                double tickValue = (maxBarVal / 10);
                double mod = 1;
                // For example, a maximum of 7 gives mod 1 and a top of 10. A maximum of 437 gives
                // tick 43.7, mod 5 × ceil(8.74) = 45 and a top of 450. A maximum of 2345 gives
                // tick 234.5, mod 50 × ceil(4.69) = 250 and a top of 2500. With no matched days
                // the maximum stays 0, so the top becomes 10.
                if (maxBarVal < 10) {
                    mod = 1;
                } else if (maxBarVal < 1000) {
                    mod = 5 * Math.ceil(tickValue / 5);
                } else {
                    mod = 50 * Math.ceil(tickValue / 50);
                }

                maxBarVal = mod * 10;

                AxisRange axisRange = new AxisRange();
                axisRange.upper = (float) maxBarVal;
                axisRange.steps = 5;

                axis = new Viewport();
                axis.left = 0f;
                // The x range is measured in column positions, from 0 to the number of day
                // columns, not in timestamps.
                axis.right = values.size();
                axis.top = axisRange.upper;
                axis.bottom = 0f;

                barData = new ColumnChartData(values);

                // The axes are attached here whatever showLabels holds.
                barData.setAxisYLeft(buildYAxis(axisRange));
                barData.setAxisXBottom(buildXAxisCount(startDate, endDate, getTimeSpan(), values.size()));
            }
        }
    }

    /**
     * Returns null for null or empty data, for chart types other than 1 or 2, and when the build
     * was skipped.
     */
    public AbstractChartData getChartData() {
        if (getData() == null || getData().isEmpty()) return null;
        if (chartType == 1) return pieData;
        else if (chartType == 2) return barData;
        return null;
    }

    private SliceValue createSlice(float sumCal, float total, String color) {
        // If total is 0, then 0f / 0f is NaN, and Math.round returns 0 for it.
        return new SliceValue(Math.round((sumCal / total) * 100), Color.parseColor(color));
    }

    public Viewport getAxis() {
        return axis;
    }

    public int getChartType() {
        return chartType;
    }

    @Override
    protected Date getEndDate() {
        // Without isEndOfDay() the window ends at the current instant; with it, the window ends
        // today at 23:00:00.000 local time.
        Date lastDate = new Date();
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
        // Subtracts one day fewer than the span length because the end day counts, giving 7, 30,
        // 365 or 90 days; any other span starts on the end date. Because days is a long, the
        // millisecond product, 31,449,600,000 for a year, does not overflow int.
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
