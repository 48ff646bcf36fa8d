/* Stand-in for hellocharts (see Viewport): what line and column data share: axes and base value. */
package lecho.lib.hellocharts.model;

public abstract class AbstractChartData {
    private Axis axisYLeft;
    private Axis axisXBottom;
    private float baseValue;

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public float getBaseValue() {
        return baseValue;
    }
}
