/* Stand-in for hellocharts (see model/Viewport): pie renderer settings. */
package lecho.lib.hellocharts.renderer;

public class PieChartRenderer extends ChartRenderer {
    private int rotation;
    private float circleFillRatio = 1f;

    public void setChartRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getChartRotation() {
        return rotation;
    }

    /** Share of the view the pie fills, 0..1 (a percentage above 1 counts as 1). */
    public void setCircleFillRatio(float circleFillRatio) {
        this.circleFillRatio = Math.max(0f, Math.min(1f, circleFillRatio));
    }

    public float getCircleFillRatio() {
        return circleFillRatio;
    }
}
