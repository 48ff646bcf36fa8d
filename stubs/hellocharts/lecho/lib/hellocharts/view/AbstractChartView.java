/*
 * Stand-in for hellocharts (see model/Viewport): the base chart view. Maps the viewport onto the
 * view, draws the axes' labels and grid lines, and passes touches on values to the subclass.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.ChartRenderer;

public abstract class AbstractChartView extends View {
    protected final ChartComputator chartComputator = new ChartComputator();
    protected final ChartRenderer chartRenderer;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private boolean interactive = true;
    private boolean valueTouchEnabled = true;
    /**
     * Zoom, value selection and viewport calculation are stored but never read in this class, so
     * nothing zooms, keeps a value highlighted or fits the viewport to the data, as hellocharts
     * does; callers set both viewports themselves.
     */
    private boolean zoomEnabled = true;
    private boolean valueSelectionEnabled;
    private boolean viewportCalculationEnabled = true;

    protected AbstractChartView(Context context, ChartRenderer renderer) {
        super(context);
        chartRenderer = renderer;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public abstract AbstractChartData getChartData();

    /** Called for a touch on the chart while it is interactive. */
    protected abstract void onTouchValue(MotionEvent event);

    public ChartRenderer getChartRenderer() {
        return chartRenderer;
    }

    public ChartComputator getChartComputator() {
        return chartComputator;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setValueTouchEnabled(boolean valueTouchEnabled) {
        this.valueTouchEnabled = valueTouchEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setValueSelectionEnabled(boolean valueSelectionEnabled) {
        this.valueSelectionEnabled = valueSelectionEnabled;
    }

    public void setViewportCalculationEnabled(boolean viewportCalculationEnabled) {
        this.viewportCalculationEnabled = viewportCalculationEnabled;
    }

    public void setMaximumViewport(Viewport viewport) {
        chartComputator.setMaxViewport(viewport);
        invalidate();
    }

    public void setCurrentViewport(Viewport viewport) {
        chartComputator.setCurrentViewport(viewport);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return chartComputator.getCurrentViewport();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int bottomMargin = Math.round(paint.getTextSize() * 1.5f);
        chartComputator.setContentRect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom() - bottomMargin);
    }

    /**
     * Only value touches reach the subclass; hellocharts also zooms and scrolls on gestures, which
     * never happens here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive || !valueTouchEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            onTouchValue(event);
        }
        return true;
    }

    /** Y labels at the left (inside the content) with optional grid lines, X labels under it. */
    protected void drawAxes(Canvas canvas, AbstractChartData data) {
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        Axis y = data.getAxisYLeft();
        int left = chartComputator.getContentRectMinusAllMargins().left;
        int right = chartComputator.getContentRectMinusAllMargins().right;
        if (y != null) {
            for (AxisValue v : y.getValues()) {
                float py = chartComputator.computeRawY(v.getValue());
                if (y.hasLines()) {
                    paint.setColor(y.getLineColor());
                    canvas.drawLine(left, py, right, py, paint);
                }
                paint.setColor(y.getTextColor());
                canvas.drawText(v.getLabel(), left + 2 * density, py - 2 * density, paint);
            }
        }
        Axis x = data.getAxisXBottom();
        if (x != null) {
            paint.setColor(x.getTextColor());
            float py = getHeight() - getPaddingBottom() - paint.getTextSize() * 0.3f;
            for (AxisValue v : x.getValues()) {
                String label = v.getLabel();
                canvas.drawText(label, chartComputator.computeRawX(v.getValue()) - paint.measureText(label) / 2, py, paint);
            }
        }
    }
}
