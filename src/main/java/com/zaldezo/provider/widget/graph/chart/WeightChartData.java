/*
 * Builds a weight line chart over the selected span, optionally with a dashed horizontal line at a
 * target weight. The constructor runs applyData. It converts values when the unit setting is not
 * metric, collects the points and works out y bounds that also take in the target. It then
 * prepares the axes and viewport. getLineData assembles a fresh line model from those stored parts
 * on every call. The start and end dates come from VitalChart.
 */
package com.zaldezo.provider.widget.graph.chart;

import lecho.lib.hellocharts.model.Axis;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightChartData extends VitalChart<WeightDataValue> {

    private Viewport axis;
    private LineChartData lineData;
    private Axis yLabels;
    private Axis xLabels;
    private List<PointValue> points;
    private Line targetLine;

    private boolean metric = UnitConverter.isMetric();
    /**
     * These three flags are passed to buildSeries for the readings, and applyData changes them for
     * one- or two-point data.
     */
    private boolean drawLine = true;
    private boolean fillArea = false;
    private boolean drawValues = true;

    public WeightChartData(List<WeightDataValue> data, TimeSpan timeSpan,
                           boolean showXLabels, double targetWeight) {
        super(data, timeSpan, showXLabels);
        applyData(data, timeSpan, targetWeight, showXLabels);
    }

    private void applyData(List<WeightDataValue> data, TimeSpan timeSpan, double targetWeight, boolean showXLabels) {
        // With null data nothing is prepared, and getAxis returns null.
        if (data == null) return;

        // When the setting is not metric, both the target and every reading pass through lbToKg
        // before use.
        if (!metric) {
            targetWeight = UnitConverter.lbToKg(targetWeight);
        }

        final int numPoints = data.size();
        // A single reading gets fill and no line, and two readings get a line without value
        // labels. Three or more keep the defaults.
        if (numPoints == 1) {
            drawLine = false;
            fillArea = true;
        } else if (numPoints == 2) {
            drawLine = true;
            fillArea = false;
            drawValues = false;
        }

        points = new ArrayList<>();

        DateFormat format = DateUtils.DATE_FORMAT;
        Date endDate = getEndDate();
        Date startDate = getStartDate(endDate);
        double minValue = 0;
        double maxValue = 0;
        boolean firstVal = true;

        for (WeightDataValue record : data) {
            double value = metric ? record.getValue() : UnitConverter.lbToKg(record.getValue());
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
                points.add(item);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Padding covers only the readings; the target widens the bounds afterwards. For example,
        // a padded range of 70–80 with a target of 65 becomes 65–80 before axisRange.
        AxisRange yLabelRange = paddedRange(minValue, maxValue);
        minValue = yLabelRange.lower;
        maxValue = yLabelRange.upper;
        // A target of 0 or less means there is no target line.
        if (targetWeight > 0) {
            minValue = minValue > targetWeight ? targetWeight : minValue;
            maxValue = maxValue < targetWeight ? targetWeight : maxValue;

            List<PointValue> valuesTarget = new ArrayList<>();
            // The target line spans the whole window, from startDate to endDate, at one height.
            PointValue targetWeightPoint = new PointValue(startDate.getTime(), (float) targetWeight);
            PointValue targetWeightEndPoint = new PointValue(endDate.getTime(), (float) targetWeight);
            valuesTarget.add(targetWeightPoint);
            valuesTarget.add(targetWeightEndPoint);

            targetLine = buildSeries(valuesTarget, true, false, false, false).setHasLines(true);
            // The dash pattern is 10 drawn, 20 skipped.
            DashPathEffect pathEffect = new DashPathEffect(new float[]{10, 20}, 0);
            targetLine.setPathEffect(pathEffect);
            targetLine.setColor(Color.parseColor("#28c2f2"));
            targetLine.setPointColor(Color.parseColor("#28c2f2"));
            targetLine.setHasLabelsOnlyForSelected(false);
            targetLine.setSquare(false);
        } else {
            targetLine = null;
        }


        // axisRange settles the final bounds used by both the y labels and the viewport.
        yLabelRange = axisRange((float) maxValue, (float) minValue, true);
        minValue = yLabelRange.lower;
        maxValue = yLabelRange.upper;

        yLabels = buildYAxis(yLabelRange);
        xLabels = buildXAxis(startDate, endDate, timeSpan);

        axis = new Viewport();
        axis.left = startDate.getTime();
        axis.right = endDate.getTime();
        axis.top = (float) maxValue;
        axis.bottom = (float) minValue;
    }

    public Viewport getAxis() {
        return axis;
    }

    /**
     * Creates a new model on each call, rebuilding the readings series from points and appending
     * the target line if there is one. When labels are hidden, both axes are cleared explicitly.
     */
    public LineChartData getLineData() {
        List<Line> lines = new ArrayList<>();
        lines.add(buildSeries(points, drawLine, fillArea, drawValues, true));
        if (targetLine != null) {
            lines.add(targetLine);
        }

        lineData = new LineChartData(lines);
        if (showLabels) {
            lineData.setAxisYLeft(yLabels);
            lineData.setAxisXBottom(xLabels);
        } else {
            lineData.setAxisXBottom(null);
            lineData.setAxisYLeft(null);
        }
        lineData.setBaseValue(Float.NEGATIVE_INFINITY);

        return lineData;
    }
}
