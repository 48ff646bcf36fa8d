/* Stand-in for hellocharts (see Viewport): a line series and how it is drawn. */
package lecho.lib.hellocharts.model;

import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

public class Line {
    private List<PointValue> values;
    private int color = 0xFF33B5E5;
    private int pointColor = 0;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private int areaTransparency = 64;
    /**
     * Smoothness, labels, cubic and square are only stored here, and LineChartView never reads
     * them, so it always draws straight unlabelled segments; hellocharts instead draws smoothed
     * curves for cubic, steps for square and value labels when asked.
     */
    private int smoothness;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean cubic;
    private boolean square;
    private boolean filled;
    private Paint.Style pointStyle = Paint.Style.FILL;
    private PathEffect pathEffect;

    public Line(List<PointValue> values) {
        this.values = values != null ? values : new ArrayList<PointValue>();
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getPointColor() {
        return pointColor != 0 ? pointColor : color;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setSmoothness(int smoothness) {
        this.smoothness = smoothness;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setSquare(boolean square) {
        this.square = square;
        return this;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setPointStyle(Paint.Style pointStyle) {
        this.pointStyle = pointStyle;
        return this;
    }

    public Paint.Style getPointStyle() {
        return pointStyle;
    }

    public Line setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }
}
