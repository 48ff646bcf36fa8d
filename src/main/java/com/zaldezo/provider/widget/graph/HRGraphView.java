/*
 * Plots heart-rate items as a line chart that is created on the first refresh with data and reused
 * afterwards. Each refresh hides the empty state and the chart, then either shows the chart again
 * with line data and the axis viewport from the HeartRateChartData source, or builds the empty
 * state. Touches and releases on the chart bind the shared InteractiveTooltip, sized for heart
 * rate, to this view. A touch then shows the touched reading, and a release refreshes the tooltip.
 * Whether full-graph mode rebuilds the empty state depends on whether the chart is currently
 * visible.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.LineChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.fragment.home.patient.vitals.heartrate.UpdateHeartRateFragment;
import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

public class HRGraphView extends BaseGraphView<ItemHeartRate> implements LineChartOnValueSelectListener {

    public HRGraphView(Context context) {
        super(context);
    }

    public HRGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built once and reused; between refreshes, its visibility shows whether data was drawn last
     * time.
     */
    private LineChartView lineChart;
    /**
     * Created in onInit before the base initialisation and used by both touch callbacks.
     */
    private InteractiveTooltip interactiveView;


    @Override
    protected void onInit(Context context) {
        interactiveView = new InteractiveTooltip();
        super.onInit(context);
    }

    @Override
    public void refresh() {
        hideEmptyState();
        if (lineChart != null) {
            // GONE until the data check below shows it again, so after a refresh with no data only
            // the empty state remains.
            lineChart.setVisibility(View.GONE);
        }

        HeartRateChartData heartRateChartData = (HeartRateChartData) getGraphDataSource();
        // The empty state is shown for a null source, a null list or an empty list.
        if (heartRateChartData != null && heartRateChartData.getData() != null && !heartRateChartData.getData().isEmpty()) {
            setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
            if (lineChart == null) {
                lineChart = new LineChartView(getContext());
                lineChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                lineChart.setZoomEnabled(false);
                // Interactivity is fixed when the chart is first created, from the end-of-day flag
                // at that time; later refreshes do not change it.
                lineChart.setInteractive(heartRateChartData.isEndOfDay());
                lineChart.setViewportCalculationEnabled(false);
                lineChart.setOnValueTouchListener(this);
                lineChart.setValueSelectionEnabled(false);

                ((LineChartRenderer) lineChart.getChartRenderer()).setTouchOnAnyPosition(true);
                addView(lineChart);
            } else {
                lineChart.setVisibility(View.VISIBLE);
            }
            // Data and viewport are reapplied on every refresh, whether the chart was just created
            // or reused.
            lineChart.setLineChartData(heartRateChartData.getLineData());
            // Automatic viewport calculation is off, so the source's axis viewport is kept
            // exactly.
            lineChart.setMaximumViewport(heartRateChartData.getAxis());
            lineChart.setCurrentViewport(heartRateChartData.getAxis());

        } else {
            resetInteractive();
        }
    }

    private void resetInteractive() {
        setBackgroundResource(R.color.transparent_color);
        // The label is the no-data text in full-graph or friend mode and the add-entry prompt
        // otherwise; the flag is true only when neither mode is on.
        showEmptyState(R.drawable.heart_rate_icon_purple, (isFullGraph() || isHaloFriend()) ? R.string.msg_no_hr_data : R.string.msg_add_new_entry_text, !isHaloFriend() && !isFullGraph(),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only users who may update, and only outside full-graph mode, are sent to
                        // the heart-rate entry screen; the context must be a HomeActivity.
                        if (canUpdate() && !isFullGraph())
                            ((HomeActivity) getContext()).getNavigator().showWithAnimation(UpdateHeartRateFragment.newInstance(HRGraphView.this.getUserId(), null));

                    }
                });
    }

    @Override
    public void setIsFullGraph(boolean isFullGraph) {
        super.setIsFullGraph(isFullGraph);
        // The empty-state content depends on full-graph mode, so it is rebuilt after the mode
        // changes while no chart is shown.
        if (lineChart == null || lineChart.getVisibility() != View.VISIBLE) {
            resetInteractive();
        }
    }


    @Override
    public LineChartView getChartView() {
        return lineChart;
    }


    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue lineChartValueData, MotionEvent motionEvent) {
        Log.d("callTouchListener", "onValueTouchListener-" + lineChartValueData);
        if (!interactiveView.isActive()) {
            // Binds the tooltip with the heart-rate height only while it reports inactive.
            interactiveView.initWithSize(getContext(), this, lineChart, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_hr));
        }

        // Checked again because initialisation might leave the tooltip inactive; only an active
        // tooltip shows the reading.
        if (interactiveView.isActive()) {
            // The whole item list is passed with the indices so the touched point can be matched
            // to its item.
            interactiveView.showHeartRate(lineIndex, pointIndex, lineChartValueData, motionEvent, getGraphDataSource().getData());
        }
    }

    @Override
    public void onValueDeselected(MotionEvent motionEvent) {
        if (!interactiveView.isActive()) {
            interactiveView.initWithSize(getContext(), this, lineChart, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_hr));
        }

        if (interactiveView.isActive()) {
            // A release updates the active tooltip with the release event instead of dismissing
            // it.
            interactiveView.refreshTooltip(motionEvent);
        }
    }

    @Override
    public InteractiveTooltip getInteractiveView() {
        return interactiveView;
    }
}
