/* Stand-in for hellocharts (see model/Viewport): touches on a column chart, with the touch event. */
package lecho.lib.hellocharts.listener;

import android.view.MotionEvent;

import lecho.lib.hellocharts.model.SubcolumnValue;

public interface ColumnChartOnValueSelectListener {
    void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value, MotionEvent event);

    void onValueDeselected(MotionEvent event);
}
