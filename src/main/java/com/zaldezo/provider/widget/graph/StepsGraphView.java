/*
 * Shows step counts as a column chart inside the base graph frame and falls back to the steps
 * empty panel when there is no data. refresh hides the current chart and the empty panel, then
 * updateChart either builds the chart once and reuses it or calls showNoData. The panel's message,
 * arrow and click action depend on haloFriend, fullGraph and canUpdate. Touching a column opens or
 * refreshes an InteractiveTooltip created in onInit.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.fragment.home.patient.vitals.step.UpdateStepFragment;
import com.zaldezo.provider.widget.graph.chart.StepChartData;

public class StepsGraphView extends BaseGraphView<StepDataValue> implements ColumnChartOnValueSelectListener {

    private ColumnChartView chartView;
    private InteractiveTooltip interactiveView;

    public StepsGraphView(Context context) {
        super(context);
    }

    public StepsGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        interactiveView = new InteractiveTooltip();
        // The tooltip must exist before super.onInit runs the first refresh; during construction
        // that refresh finds no data source and shows the add-entry empty panel.
        super.onInit(context);
    }

    @Override
    public void refresh() {
        hideEmptyState();
        if (chartView != null) {
            // Hidden first so that a refresh ending in showNoData leaves only the empty panel
            // visible.
            chartView.setVisibility(View.GONE);
        }

        StepChartData stepChartData = (StepChartData) getGraphDataSource();
        // A full graph with data skips the base refresh, so the renderer is not reset before the
        // new data is set; every other case, including null data, resets it first.
        if (isFullGraph() && stepChartData != null) {
            updateChart(stepChartData);
        } else {
            super.refresh();
            updateChart(stepChartData);
        }
    }

    private void updateChart(StepChartData stepChartData) {
        if (stepChartData == null || stepChartData.getData() == null
                || stepChartData.getData().isEmpty() || stepChartData.getData().get(0) == null) {
            showNoData();
            return;
        }

        setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
        if (chartView == null) {
            chartView = new ColumnChartView(getContext());
            chartView.setZoomEnabled(false);
            // Interactivity, the touch listener and elevation are set only when the chart is first
            // built, so later data with another end-of-day flag, or a later fullGraph change, does
            // not alter them.
            chartView.setInteractive(stepChartData.isEndOfDay());
            chartView.setViewportCalculationEnabled(false);
            chartView.setValueSelectionEnabled(false);
            chartView.setOnValueTouchListener(this);
            chartView.setPadding(0, 10, 0, 10);
            addView(chartView);
            if (!isFullGraph()) {
                ViewCompat.setElevation(chartView, (float) getResources().getDimensionPixelSize(R.dimen.space_6));
            }
        } else {
            chartView.setVisibility(VISIBLE);
        }

        ColumnChartData barData = stepChartData.getBarData();
        // Maximum and current viewport both use the axis, and zoom is off, so the whole axis range
        // is shown.
        chartView.setMaximumViewport(stepChartData.getAxis());
        chartView.setCurrentViewport(stepChartData.getAxis());
        chartView.setColumnChartData(barData);
    }

    private void showNoData() {
        setBackgroundResource(R.color.transparent_color);
        int msgId = R.string.msg_add_new_entry_text;
        // Example: a halo friend or a full graph gets the no-step-data text with the arrow hidden;
        // only the user's own compact graph gets the add-entry text and the arrow.
        if (isHaloFriend() || isFullGraph()) {
            msgId = R.string.msg_no_step_data;
        }

        showEmptyState(R.drawable.steps_icon_purple, msgId, !isHaloFriend() && !isFullGraph(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation also requires the context to be a HomeActivity.
                if (canUpdate() && !isFullGraph()) {
                    ((HomeActivity) getContext()).getNavigator().showWithAnimation(UpdateStepFragment.newInstance(getUserId(), null));
                }
            }
        });
    }

    @Override
    public void setIsFullGraph(boolean fullGraph) {
        super.setIsFullGraph(fullGraph);
        // Shows the empty panel right after the flag changes so its text and arrow match the new
        // mode; a later refresh hides it again if data exists.
        showNoData();
    }

    @Override
    public ColumnChartView getChartView() {
        return chartView;
    }

    @Override
    public InteractiveTooltip getInteractiveView() {
        return interactiveView;
    }

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value, MotionEvent event) {
        if (!interactiveView.isActive()) {
            interactiveView.initWithSize(getContext(), this, chartView, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_step));
        }
        // Checked again rather than assumed, so the tooltip is drawn only if initWithSize left it
        // active.
        if (interactiveView.isActive()) {
            interactiveView.showSteps(columnIndex, subcolumnIndex, value, event, null);
        }
    }

    @Override
    public void onValueDeselected(MotionEvent event) {
        if (!interactiveView.isActive()) {
            interactiveView.initWithSize(getContext(), this, chartView, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_step));
        }

        if (interactiveView.isActive()) {
            // On deselection the tooltip is only updated from the touch event; it is sized the
            // same way as on selection.
            interactiveView.refreshTooltip(event);
        }
    }
}
