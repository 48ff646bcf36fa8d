/* Stand-in for hellocharts (see model/Viewport): maps chart values to pixels of the content area. */
package lecho.lib.hellocharts.computator;

import android.graphics.Rect;

import lecho.lib.hellocharts.model.Viewport;

/**
 * Unlike the library, which divides by the viewport size, a zero-width or zero-height viewport
 * here puts every value on the rect's left or bottom edge.
 */
public class ChartComputator {
    private final Rect contentRect = new Rect();
    private final Viewport maxViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();

    public void setContentRect(int left, int top, int right, int bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public Rect getContentRectMinusAllMargins() {
        return contentRect;
    }

    public void setMaxViewport(Viewport viewport) {
        maxViewport.set(viewport);
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport.set(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public float computeRawX(float valueX) {
        float w = currentViewport.width();
        return contentRect.left + (w == 0 ? 0 : (valueX - currentViewport.left) * contentRect.width() / w);
    }

    public float computeRawY(float valueY) {
        float h = currentViewport.height();
        return contentRect.bottom - (h == 0 ? 0 : (valueY - currentViewport.bottom) * contentRect.height() / h);
    }
}
