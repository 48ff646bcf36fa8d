/* Stand-in for hellocharts (see model/Viewport): draws plain stacked columns, one per viewport unit. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;

public class ColumnChartView extends AbstractChartView {
    private ColumnChartData data = new ColumnChartData(null);
    private ColumnChartOnValueSelectListener listener;

    public ColumnChartView(Context context) {
        super(context, new ColumnChartRenderer(context.getResources().getDisplayMetrics().density));
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data != null ? data : new ColumnChartData(null);
        invalidate();
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    @Override
    public AbstractChartData getChartData() {
        return data;
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartRenderer.takeReset();
        ColumnChartRenderer renderer = (ColumnChartRenderer) chartRenderer;
        renderer.measure(chartComputator.getContentRectMinusAllMargins().width(), data.getColumns().size());
        drawAxes(canvas, data);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getColumns().size(); i++) {
            // Column i fills the slot from x = i to x = i + 1, whereas hellocharts centres column
            // i on x = i.
            float slotLeft = chartComputator.computeRawX(i);
            float slotRight = chartComputator.computeRawX(i + 1);
            float width = renderer.getColumnWidth();
            float left = slotLeft + (slotRight - slotLeft - width) / 2;
            // Subcolumns are always stacked from the base value; hellocharts stacks them only for
            // stacked data and otherwise sets them side by side.
            float bottomValue = data.getBaseValue();
            for (SubcolumnValue v : data.getColumns().get(i).getValues()) {
                float top = bottomValue + v.getValue();
                paint.setColor(v.getColor());
                canvas.drawRect(left, chartComputator.computeRawY(top), left + width, chartComputator.computeRawY(bottomValue), paint);
                bottomValue = top;
            }
        }
    }

    @Override
    protected void onTouchValue(MotionEvent event) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < data.getColumns().size(); i++) {
            Column column = data.getColumns().get(i);
            if (event.getX() >= chartComputator.computeRawX(i) && event.getX() < chartComputator.computeRawX(i + 1)
                    && !column.getValues().isEmpty()) {
                // Any touch in a non-empty column's slot reports subcolumn 0, not the segment
                // under the finger.
                listener.onValueSelected(i, 0, column.getValues().get(0), event);
                return;
            }
        }
        listener.onValueDeselected(event);
    }
}
