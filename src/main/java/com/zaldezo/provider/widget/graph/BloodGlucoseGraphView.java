/*
 * Draws blood glucose readings as one line chart inside the base graph container, or shows an
 * empty-state prompt when the data source holds no readings. Each refresh removes every child view
 * and builds a new LineChartView, taking its data and viewport from the BloodGlucoseChart data
 * source. Touches are enabled only when the source reports end of day. A touch sets up the shared
 * InteractiveTooltip if it is inactive, then passes it the touched point and the full reading
 * list. Changing full-graph mode rebuilds the empty state, and update releases the tooltip.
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
import com.zaldezo.provider.entity.model.vital.bg.BGDataValues;
import com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose.BGInputFragment;
import com.zaldezo.provider.widget.graph.chart.BloodGlucoseChart;

public class BloodGlucoseGraphView extends BaseGraphView<BGDataValues> implements LineChartOnValueSelectListener {

    /**
     * A new instance replaces this on every refresh that has data; after a refresh with no data it
     * still refers to the removed chart.
     */
    private LineChartView lineChart;
    /**
     * Created once in onInit and kept for the view's lifetime; only its initialised state changes
     * between touches.
     */
    private InteractiveTooltip interactiveView;


    public BloodGlucoseGraphView(Context context) {
        super(context);
    }

    public BloodGlucoseGraphView(Context context, AttributeSet attrs) {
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
        // Drops the previous chart and any other children, so both branches below start from an
        // empty container.
        removeAllViews();

        BloodGlucoseChart bloodGlucoseChart = (BloodGlucoseChart) getGraphDataSource();

        // The empty state is chosen when the source is null, its list is null or the list is
        // empty; a single reading is enough to draw a chart.
        if (bloodGlucoseChart != null && bloodGlucoseChart.getData() != null && !bloodGlucoseChart.getData().isEmpty()) {
            setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
            lineChart = new LineChartView(getContext());
            lineChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lineChart.setZoomEnabled(false);
            // Touch handling, and so the tooltip, is available only when the source reports end of
            // day.
            lineChart.setInteractive(bloodGlucoseChart.isEndOfDay());
            // With automatic viewport calculation off, the chart keeps exactly the viewport set
            // from the data source below instead of fitting it to the points.
            lineChart.setViewportCalculationEnabled(false);
            addView(lineChart);
            lineChart.setLineChartData(bloodGlucoseChart.buildChartData());

            lineChart.setMaximumViewport(bloodGlucoseChart.getViewport());
            lineChart.setCurrentViewport(bloodGlucoseChart.getViewport());
            lineChart.setOnValueTouchListener(this);
            // Selection is not kept after a touch, so every touch is handled through
            // onValueSelected.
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
        // The label is the no-data text in full-graph or friend mode and the add-entry prompt
        // otherwise; the boolean argument is true only when neither mode is on.
        showEmptyState(R.drawable.bg_icon_purple, (isFullGraph() || isHaloFriend()) ? R.string.frg_fullgraph_bg_label_nodata : R.string.msg_add_new_entry_text, !isHaloFriend() && !isFullGraph(),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the glucose input screen only when the user may update and
                        // full-graph mode is off; the cast requires this view to sit in a
                        // HomeActivity.
                        if (canUpdate() && !isFullGraph())
                            ((HomeActivity) getContext()).getNavigator().showWithAnimation(BGInputFragment.newInstance(BloodGlucoseGraphView.this.getUserId(), null));

                    }
                });
    }

    @Override
    public AbstractChartView getChartView() {
        return lineChart;
    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue lineChartValueData, MotionEvent motionEvent) {
        // The tooltip is bound to the context, this view and the current chart only while it
        // reports inactive, so later touches reuse that binding.
        if (!interactiveView.isActive()) {
            interactiveView.init(getContext(), this, getChartView());
        }
        // The whole reading list goes along with the line and point indices, so the tooltip can
        // relate the touched point to its reading.
        interactiveView.showBg(lineIndex, pointIndex, lineChartValueData, motionEvent, getGraphDataSource().getData());
    }

    @Override
    public void onValueDeselected(MotionEvent event) {

    }

    @Override
    public void setIsFullGraph(boolean isFullGraph) {
        super.setIsFullGraph(isFullGraph);
        // The empty-state label, action flag and click handling depend on full-graph mode, so they
        // are rebuilt after it changes when there is no data to chart.
        BloodGlucoseChart bloodGlucoseChart = (BloodGlucoseChart) getGraphDataSource();
        // This is the negation of the data test in refresh, so the empty state is rebuilt exactly
        // when refresh would have shown it.
        if (bloodGlucoseChart == null || bloodGlucoseChart.getData() == null || bloodGlucoseChart.getData().isEmpty()) {
            resetInteractive();
        }
    }

    @Override
    public void update() {
        super.update();
        // Runs after the base update; onValueSelected binds the tooltip again whenever it next
        // reports inactive.
        interactiveView.release();
    }
}
