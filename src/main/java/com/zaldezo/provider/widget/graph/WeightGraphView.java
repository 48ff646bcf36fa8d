/*
 * Shows weight entries as a line chart inside the base graph frame, or the weight empty panel when
 * there is no data. Each refresh discards every child view and builds a fresh LineChartView from
 * the data source, so no chart state carries over between refreshes. Selecting a point opens an
 * InteractiveTooltip created in onInit. The tooltip receives the full data list and the height
 * value set through setHeight.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.fragment.home.patient.vitals.weight.WeightUpdateFragment;
import com.zaldezo.provider.widget.graph.chart.WeightChartData;

public class WeightGraphView extends BaseGraphView<WeightDataValue> implements LineChartOnValueSelectListener {

    private LineChartView chartView;
    private InteractiveTooltip interactiveView;
    /**
     * Passed to the tooltip with each selected point; stays 0 until setHeight is called.
     */
    private double height;

    public WeightGraphView(Context context) {
        super(context);
    }

    public WeightGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        interactiveView = new InteractiveTooltip();
        super.onInit(context);
    }

    @Override
    public void refresh() {
        // Hides the empty panel and resets the old chart's renderer before that chart is removed
        // below.
        super.refresh();
        // Removes the old chart and the empty panel; showEmptyState re-adds the panel when it
        // finds it without a parent.
        removeAllViews();
        WeightChartData weightChartData = (WeightChartData) getGraphDataSource();
        if (weightChartData == null || weightChartData.getData() == null
                || weightChartData.getData().isEmpty()) {
            showNoData();
            return;
        }

        setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
        // A new chart is built on every refresh, so its interactivity from isEndOfDay always
        // matches the current data.
        chartView = new LineChartView(getContext());
        chartView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        chartView.setZoomEnabled(false);
        chartView.setInteractive(weightChartData.isEndOfDay());
        chartView.setViewportCalculationEnabled(false);
        addView(chartView);
        chartView.setLineChartData(weightChartData.getLineData());
        // With viewport calculation disabled, both viewports come straight from the data's axis.
        chartView.setMaximumViewport(weightChartData.getAxis());
        chartView.setCurrentViewport(weightChartData.getAxis());
        chartView.setOnValueTouchListener(this);
        chartView.setValueSelectionEnabled(false);
    }

    private void showNoData() {
        setBackgroundResource(R.color.transparent_color);
        int msgId = R.string.msg_add_new_entry_text;
        // As for steps, halo friends and full graphs get the no-data label and no arrow.
        if (isHaloFriend() || isFullGraph()) {
            msgId = R.string.frg_fullgraph_weight_label_nodata;
        }

        showEmptyState(R.drawable.weight_icon_purple, msgId, !isHaloFriend() && !isFullGraph(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canUpdate() && !isFullGraph()) {
                    ((HomeActivity) getContext()).getNavigator().showWithAnimation(
                            WeightUpdateFragment.newInstance(getUserId(), null));
                }
            }
        });
    }

    @Override
    public void setIsFullGraph(boolean fullGraph) {
        super.setIsFullGraph(fullGraph);
        // Shows the empty panel at once to match the new mode; the next refresh removes it and
        // does not re-add it if data exists.
        showNoData();
    }

    @Override
    public LineChartView getChartView() {
        return chartView;
    }

    @Override
    public void onValueDeselected(MotionEvent event) {

    }

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue, MotionEvent event) {
        Log.d("callTouchListener", "onValueTouchListener-" + pointValue);
        if (!interactiveView.isActive()) {
            // Unlike the steps view, the tooltip is initialised without an explicit size, and
            // showWeight runs without checking isActive again.
            interactiveView.init(getContext(), this, getChartView());
        }

        // getData() gives the tooltip the whole series, not only the touched point.
        interactiveView.showWeight(lineIndex, pointIndex, pointValue, event, getGraphDataSource().getData(), height);
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public InteractiveTooltip getInteractiveView() {
        return interactiveView;
    }
}
