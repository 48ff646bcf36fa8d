/* Stand-in for hellocharts (see model/Viewport): draws plain lines, filled areas and points. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.renderer.LineChartRenderer;

public class LineChartView extends AbstractChartView {
    private LineChartData data = new LineChartData(null);
    private LineChartOnValueSelectListener listener;

    public LineChartView(Context context) {
        super(context, new LineChartRenderer());
    }

    public void setLineChartData(LineChartData data) {
        this.data = data != null ? data : new LineChartData(null);
        invalidate();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    @Override
    public AbstractChartData getChartData() {
        return data;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartRenderer.takeReset();
        drawAxes(canvas, data);
        float base = chartComputator.computeRawY(Math.max(data.getBaseValue(), chartComputator.getCurrentViewport().bottom));
        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path path = new Path();
            // Points always join with straight segments, even on a line set cubic or square.
            for (int i = 0; i < values.size(); i++) {
                float x = chartComputator.computeRawX(values.get(i).getX());
                float y = chartComputator.computeRawY(values.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setPathEffect(line.getPathEffect());
            if (line.isFilled()) {
                Path area = new Path(path);
                area.lineTo(chartComputator.computeRawX(values.get(values.size() - 1).getX()), base);
                area.lineTo(chartComputator.computeRawX(values.get(0).getX()), base);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getColor());
                paint.setAlpha(line.getAreaTransparency());
                canvas.drawPath(area, paint);
            }
            if (line.hasLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getStrokeWidth() * density);
                canvas.drawPath(path, paint);
            }
            paint.setPathEffect(null);
            if (line.hasPoints()) {
                paint.setStyle(line.getPointStyle());
                paint.setColor(line.getPointColor());
                for (PointValue v : values) {
                    canvas.drawCircle(chartComputator.computeRawX(v.getX()), chartComputator.computeRawY(v.getY()), line.getPointRadius() * density, paint);
                }
            }
        }
    }

    @Override
    protected void onTouchValue(MotionEvent event) {
        if (listener == null) {
            return;
        }
        // The nearest point within a fixed 24 dp wins, whatever the point radius; hellocharts
        // tests each point against its radius plus a small margin.
        float best = 24 * density;
        int bestLine = -1;
        int bestPoint = -1;
        for (int li = 0; li < data.getLines().size(); li++) {
            List<PointValue> values = data.getLines().get(li).getValues();
            for (int pi = 0; pi < values.size(); pi++) {
                float dx = chartComputator.computeRawX(values.get(pi).getX()) - event.getX();
                float dy = chartComputator.computeRawY(values.get(pi).getY()) - event.getY();
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d <= best) {
                    best = d;
                    bestLine = li;
                    bestPoint = pi;
                }
            }
        }
        if (bestLine >= 0) {
            listener.onValueSelected(bestLine, bestPoint, data.getLines().get(bestLine).getValues().get(bestPoint), event);
        } else if (((LineChartRenderer) chartRenderer).isTouchOnAnyPosition()) {
            listener.onValueDeselected(event);
        }
    }
}
