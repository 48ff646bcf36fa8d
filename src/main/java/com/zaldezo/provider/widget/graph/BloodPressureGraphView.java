/*
 * Shows blood pressure readings as a line chart, or an empty-state prompt when there are no
 * readings to plot. Every refresh clears the container and creates a fresh LineChartView. That
 * view takes its chart data and fixed viewport from the BloodPressureChart data source and reports
 * touches back to this class. On a touch, the shared InteractiveTooltip is bound to the chart if
 * it is inactive and then asked to show the touched reading. The empty state's label, flag and
 * click action depend on full-graph and friend mode, so it is rebuilt when full-graph mode is set
 * while there is no data.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.LineChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodpressure.BloodPressureUpdateFragment;
import com.zaldezo.provider.widget.graph.chart.BloodPressureChart;

public class BloodPressureGraphView extends BaseGraphView<BloodPressureDataValue> implements LineChartOnValueSelectListener {

    /**
     * Rebuilt on each refresh with data; after a refresh without data it still points at the chart
     * that was removed.
     */
    private LineChartView lineChart;
    /**
     * Lives for the whole life of the view and is shared by every touch on the current chart.
     */
    private InteractiveTooltip interactiveView;


    public BloodPressureGraphView(Context context) {
        super(context);
    }

    public BloodPressureGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        interactiveView = new InteractiveTooltip();
        super.onInit(context);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Removing all children first means the old chart or empty-state views never stack with
        // the new content.
        removeAllViews();

        BloodPressureChart bloodPressureChart = (BloodPressureChart) getGraphDataSource();
        // Null source, null list and empty list all lead to the empty state; one reading is enough
        // to draw.
        if (bloodPressureChart != null && bloodPressureChart.getData() != null && !bloodPressureChart.getData().isEmpty()) {
            setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
            lineChart = new LineChartView(getContext());
            lineChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lineChart.setZoomEnabled(false);

            // The chart reacts to touches only when the data source reports end of day.
            lineChart.setInteractive(bloodPressureChart.isEndOfDay());
            // Because automatic viewport calculation is off, the viewport taken from the source
            // below is used as is rather than fitted to the data.
            lineChart.setViewportCalculationEnabled(false);
            addView(lineChart);
            lineChart.setLineChartData(bloodPressureChart.buildChartData());

            lineChart.setMaximumViewport(bloodPressureChart.getViewport());
            lineChart.setCurrentViewport(bloodPressureChart.getViewport());
            lineChart.setOnValueTouchListener(this);
            // No value stays selected after a touch; each touch is delivered to onValueSelected.
            lineChart.setValueSelectionEnabled(false);

            ((LineChartRenderer) lineChart.getChartRenderer()).setTouchOnAnyPosition(true);

        } else {
            resetInteractive();
        }
    }

    @Override
    public InteractiveTooltip getInteractiveView() {
        return interactiveView;
    }

    private void resetInteractive() {
        setBackgroundResource(R.color.transparent_color);
        // The label is the no-data text when full-graph or friend mode is on and the add-entry
        // prompt otherwise; the flag is true only when both modes are off.
        showEmptyState(R.drawable.bp_icon_purple, (isFullGraph() || isHaloFriend()) ? R.string.frg_fullgraph_bp_label_nodata : R.string.msg_add_new_entry_text, !isHaloFriend() && !isFullGraph(),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Navigation to the pressure update screen happens only when the user may
                        // update and full-graph mode is off; the cast needs the context to be a
                        // HomeActivity.
                        if (canUpdate() && !isFullGraph())
                            ((HomeActivity) getContext()).getNavigator().showWithAnimation(BloodPressureUpdateFragment.newInstance(BloodPressureGraphView.this.getUserId(), null));

                    }
                });
    }

    @Override
    public AbstractChartView getChartView() {
        return lineChart;
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue lineChartValueData, MotionEvent motionEvent) {
        // The tooltip is bound to this view and the current chart only while it reports inactive.
        if (!interactiveView.isActive()) {
            interactiveView.init(getContext(), this, getChartView());
        }
        // The full reading list is passed with the indices so the touched point can be matched to
        // its reading.
        interactiveView.showBloodPressure(lineIndex, pointIndex, lineChartValueData, motionEvent, getGraphDataSource().getData());
    }

    @Override
    public void onValueDeselected(MotionEvent event) {

    }

    @Override
    public void setIsFullGraph(boolean isFullGraph) {
        super.setIsFullGraph(isFullGraph);
        // The empty-state content depends on full-graph mode, so it is rebuilt when the mode
        // is set and there is no data to chart.
        BloodPressureChart bloodPressureChart = (BloodPressureChart) getGraphDataSource();
        // The same three cases that make refresh show the empty state.
        if (bloodPressureChart == null || bloodPressureChart.getData() == null || bloodPressureChart.getData().isEmpty()) {
            resetInteractive();
        }
    }

    @Override
    public void update() {
        super.update();
        // The tooltip is released after the base update; the next touch binds it again if it
        // reports inactive.
        interactiveView.release();
    }
}
