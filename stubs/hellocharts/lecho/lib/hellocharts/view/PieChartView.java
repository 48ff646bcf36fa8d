/* Stand-in for hellocharts (see model/Viewport): draws the slices as a plain pie. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.renderer.PieChartRenderer;

public class PieChartView extends AbstractChartView {
    private PieChartData data = new PieChartData(null);
    private boolean chartRotationEnabled = true;

    public PieChartView(Context context) {
        super(context, new PieChartRenderer());
    }

    public void setPieChartData(PieChartData data) {
        this.data = data != null ? data : new PieChartData(null);
        invalidate();
    }

    public PieChartData getPieChartData() {
        return data;
    }

    @Override
    public AbstractChartData getChartData() {
        return data;
    }

    public void setChartRotationEnabled(boolean chartRotationEnabled) {
        this.chartRotationEnabled = chartRotationEnabled;
    }

    /** Moves every slice to the value given by its setTarget. */
    public void startDataAnimation() {
        // The slices take their targets at once, where hellocharts animates them there over time.
        for (SliceValue v : data.getValues()) {
            v.finish();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartRenderer.takeReset();
        PieChartRenderer renderer = (PieChartRenderer) chartRenderer;
        float total = 0;
        for (SliceValue v : data.getValues()) {
            total += v.getValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom())
                * renderer.getCircleFillRatio();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float angle = renderer.getChartRotation();
        paint.setStyle(Paint.Style.FILL);
        for (SliceValue v : data.getValues()) {
            float sweep = 360f * v.getValue() / total;
            paint.setColor(v.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    /**
     * Touches on slices do nothing, and chartRotationEnabled is never read, so dragging never
     * rotates the pie; hellocharts selects slices and rotates by drag.
     */
    @Override
    protected void onTouchValue(MotionEvent event) {
    }
}
