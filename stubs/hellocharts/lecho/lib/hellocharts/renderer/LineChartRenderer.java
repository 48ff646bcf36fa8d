/* Stand-in for hellocharts (see model/Viewport): line renderer settings. */
package lecho.lib.hellocharts.renderer;

public class LineChartRenderer extends ChartRenderer {
    private boolean touchOnAnyPosition;

    /** When set, a touch away from every point still reaches the listener (as a deselection). */
    public void setTouchOnAnyPosition(boolean touchOnAnyPosition) {
        this.touchOnAnyPosition = touchOnAnyPosition;
    }

    public boolean isTouchOnAnyPosition() {
        return touchOnAnyPosition;
    }
}
