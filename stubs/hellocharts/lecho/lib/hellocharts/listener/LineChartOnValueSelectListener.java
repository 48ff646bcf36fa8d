/* Stand-in for hellocharts (see model/Viewport): touches on a line chart, with the touch event. */
package lecho.lib.hellocharts.listener;

import android.view.MotionEvent;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener {
    void onValueSelected(int lineIndex, int pointIndex, PointValue value, MotionEvent event);

    void onValueDeselected(MotionEvent event);
}
