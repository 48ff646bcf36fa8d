/* Stand-in for hellocharts (see Viewport): the slices of a pie chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class PieChartData extends AbstractChartData {
    private final List<SliceValue> values;
    /**
     * These flags and the slice spacing are kept, but PieChartView draws no labels, centre circle
     * or gaps; hellocharts draws all three.
     */
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    private int slicesSpacing = 2;

    public PieChartData(List<SliceValue> values) {
        this.values = values != null ? values : new ArrayList<SliceValue>();
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public PieChartData setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
        return this;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
        return this;
    }

    public PieChartData setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
        return this;
    }

    public int getSlicesSpacing() {
        return slicesSpacing;
    }
}
