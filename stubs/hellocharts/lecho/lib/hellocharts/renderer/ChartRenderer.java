/* Stand-in for hellocharts (see model/Viewport): a chart's renderer. */
package lecho.lib.hellocharts.renderer;

public class ChartRenderer {
    private boolean reset;

    /** Drops cached drawing state; the next draw starts afresh. */
    public void resetRenderer() {
        reset = true;
    }

    public boolean takeReset() {
        boolean r = reset;
        reset = false;
        return r;
    }
}
