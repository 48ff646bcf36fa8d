/*
 * Renders a food log's macronutrients as a pie chart with a side panel of gram and percent
 * figures, or, in full-graph mode, as a column chart when the data source asks for it. Unlike the
 * line-chart views, the pie chart, side panel and column chart are each built once and then hidden
 * or shown on later refreshes. Refresh hides all of them and the empty state first, then picks a
 * renderer from full-graph mode and the source's chart type. The first pie render animates the
 * slices from zero after a delay. Column touches and releases drive a shared InteractiveTooltip
 * sized for the food log.
 */
package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.renderer.PieChartRenderer;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.BaseOldActivity;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;
import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import java.util.ArrayList;
import java.util.List;

public class FoodLogGraphView extends BaseGraphView<FoodLogDataValues> implements ColumnChartOnValueSelectListener {

    /**
     * True after renderMacronutrients last fell through to the empty state, false after it last
     * drew the pie.
     */
    private boolean noDataShown = false;

    /**
     * Created together with rightPanel in the same block, so a non-null pieChart also means
     * rightPanel exists.
     */
    private PieChartView pieChart;
    private InteractiveTooltip interactiveView;
    private ColumnChartView columnChart;
    /**
     * Inflated side panel that holds the calorie total and the gram and percent text fields for
     * carbs, protein and fat.
     */
    private View rightPanel;

    public FoodLogGraphView(Context context) {
        super(context);
    }

    public FoodLogGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        interactiveView = new InteractiveTooltip();
        super.onInit(context);
    }

    @Override
    public void refresh() {

        // Everything is hidden up front so only what the branch below renders is visible
        // afterwards.
        hideEmptyState();
        if (pieChart != null) {
            pieChart.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
        }
        if (columnChart != null) {
            columnChart.setVisibility(View.GONE);
        }

        FoodLogChartData foodLogChartData = (FoodLogChartData) getGraphDataSource();

        // In full-graph mode, chart type 1 draws the pie and type 2 the column chart; any other
        // type leaves everything hidden. Outside full-graph mode, and whenever the source is null,
        // the base refresh runs and the pie path handles the rest, which shows the empty state for
        // a null source.
        if (isFullGraph() && foodLogChartData != null) {
            if (foodLogChartData.getChartType() == 1) {
                renderMacronutrients(foodLogChartData);
            } else if (foodLogChartData.getChartType() == 2) {
                renderColumnChart(foodLogChartData);
            }
        } else {
            super.refresh();
            renderMacronutrients(foodLogChartData);
        }


    }

    private void renderMacronutrients(FoodLogChartData foodLogChartData) {
        // Needs a non-empty list with a non-null first element, because only the first entry's
        // macronutrients are shown.
        if (foodLogChartData != null && foodLogChartData.getData() != null && !foodLogChartData.getData().isEmpty() && foodLogChartData.getData().get(0) != null) {
            noDataShown = false;

            setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
            DataFoodLogJournalResponse.Macronutrients data = foodLogChartData.getData().get(0).getMacronutrients();
            // The slice list is read by index below as carbs at 0, protein at 1 and fat at 2, so
            // the source's pie data must hold at least three slices in that order.
            List<SliceValue> list = ((PieChartData) foodLogChartData.getChartData()).getValues();
            if (pieChart == null) {
                pieChart = new PieChartView(getContext());
                // The view is rotated 180 degrees and the renderer's own rotation is set to 90,
                // which together fix where the first slice starts.
                ViewCompat.setRotation(pieChart, 180.0F);
                // This id is the anchor the side panel uses for its RIGHT_OF rule.
                pieChart.setId(R.id.fitChart);
                ((PieChartRenderer) pieChart.getChartRenderer()).setChartRotation(90);
                ((PieChartRenderer) pieChart.getChartRenderer()).setCircleFillRatio(100.0F);
                pieChart.setZoomEnabled(false);
                pieChart.setInteractive(foodLogChartData.isEndOfDay());
                pieChart.setViewportCalculationEnabled(false);
                pieChart.setChartRotationEnabled(false);
                pieChart.setValueSelectionEnabled(false);
                pieChart.setValueTouchEnabled(false);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The pie takes 40% of the root view's width; for example, a 1080 px root gives
                // 1080 / 2.5 = 432 px.
                layoutParams.width = (int) (getRootView().getWidth() / 2.5);
                if (isFullGraph()) {

                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.space_45);
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.space_20);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.space_20);
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_20);
                }
                addView(pieChart, layoutParams);

                // Inflated without attaching, so the RelativeLayout parameters built below are the
                // ones used when it is added.
                rightPanel = activity.getLayoutInflater().inflate(R.layout.food_log_graph_right_layout, this, false);
                RelativeLayout.LayoutParams rightlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                rightlayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.fitChart);
                // -1 is RelativeLayout.TRUE, the value a rule without an anchor view expects.
                rightlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                if (isFullGraph()) {
                    rightlayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.space_20);
                    rightlayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.space_45);
                    // The average-calories row is shown only in full-graph mode.
                    rightPanel.findViewById(R.id.avg_calories).setVisibility(VISIBLE);
                }
                addView(rightPanel, rightlayoutParams);

                if (data.getTotalCalories() > 0) {
                    // Only the first render animates. With no calories the pie is made INVISIBLE
                    // rather than GONE, so it keeps its space and the panel stays beside it.
                    setPieData(pieChart, list, true);
                } else {
                    pieChart.setVisibility(View.INVISIBLE);
                }

            } else {
                // On later renders, refresh has set both views to GONE, so they are shown again
                // here, and the new data is applied without animation.
                if (data.getTotalCalories() > 0) {
                    pieChart.setVisibility(View.VISIBLE);
                    rightPanel.setVisibility(View.VISIBLE);
                    setPieData(pieChart, list, false);
                } else {
                    pieChart.setVisibility(View.INVISIBLE);
                    rightPanel.setVisibility(View.VISIBLE);
                }

            }
            TextView tvAvgCalories = rightPanel.findViewById(R.id.tv_avg_calories);
            TextView carbsG = rightPanel.findViewById(R.id.carbs_g_value);
            TextView proteinG = rightPanel.findViewById(R.id.protein_g_value);
            TextView fatG = rightPanel.findViewById(R.id.fat_g_value);
            TextView carbsPercent = rightPanel.findViewById(R.id.carbs_percent_value);
            TextView proteinPercent = rightPanel.findViewById(R.id.protein_percent_value);
            TextView fatPercent = rightPanel.findViewById(R.id.fat_percent_value);

            // The total shown is the sum of the three calorie parts, for example 120 + 90 + 200 =
            // 410, and not the getTotalCalories value used for the visibility test.
            tvAvgCalories.setText(NumberFormatUtils.formatIntegerHalfDown(data.getProteinCalories() + data.getFatCalories() + data.getCarbCalories()));
            carbsG.setText(activity.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(data.getCarbGrams())));
            proteinG.setText(activity.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(data.getProteinGrams())));
            fatG.setText(activity.getString(R.string.food_log_graph_gam, NumberFormatUtils.formatSmart(data.getFatGrams())));
            // Slice values are shown as percentages, formatted to one decimal.
            carbsPercent.setText(activity.getString(R.string.food_log_graph_percent, NumberFormatUtils.formatOneDecimalHalfUp(list.get(0).getValue())));
            proteinPercent.setText(activity.getString(R.string.food_log_graph_percent, NumberFormatUtils.formatOneDecimalHalfUp(list.get(1).getValue())));
            fatPercent.setText(activity.getString(R.string.food_log_graph_percent, NumberFormatUtils.formatOneDecimalHalfUp(list.get(2).getValue())));
        } else {
            noDataShown = true;
            resetInteractive();
        }
    }

    /**
     * When isPreAnimate is true, the chart first gets zero-valued slices in the same colours;
     * after 1000 ms each slice gets its real value as a target and the data animation starts. When
     * it is false, the real slices are set directly.
     */
    private void setPieData(final PieChartView pieView, final List<SliceValue> slices, boolean isPreAnimate) {
        // When animating, start from zero-valued slices and grow them to the real values after a delay
        List<SliceValue> emptySlices = new ArrayList<>();
        final int slicesSize = slices.size();
        if (isPreAnimate) {
            for (int index = 0; index < slicesSize; index++) {
                emptySlices.add(new SliceValue(0.0f, slices.get(index).getColor()));
            }
        }
        final PieChartData pieData = new PieChartData(!isPreAnimate ? slices : emptySlices);
        pieData.setHasLabels(false);
        pieData.setHasLabelsOnlyForSelected(false);
        pieData.setHasLabelsOutside(false);
        pieData.setHasCenterCircle(false);
        pieData.setSlicesSpacing(0);
        pieView.setPieChartData(pieData);
        if (isPreAnimate) {
            pieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int index = 0; index < slicesSize; index++) {
                        // Targets go onto the slices of the pieData object set above, matched by
                        // index to the real values.
                        pieData.getValues().get(index).setTarget(slices.get(index).getValue());
                    }
                    pieView.startDataAnimation();
                }
            }, 1000);
        }
    }

    private void renderColumnChart(FoodLogChartData foodLogChartData) {
        // Uses the same data test as the pie path, although the column data itself comes from
        // getChartData.
        if (foodLogChartData != null && foodLogChartData.getData() != null && !foodLogChartData.getData().isEmpty() && foodLogChartData.getData().get(0) != null) {
            setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
            if (columnChart == null) {
                columnChart = new ColumnChartView(getContext());
                columnChart.setZoomEnabled(false);
                columnChart.setInteractive(foodLogChartData.isEndOfDay());
                columnChart.setViewportCalculationEnabled(false);
                columnChart.setValueSelectionEnabled(false);
                // Column touches and releases come back to onValueSelected and onValueDeselected
                // below.
                columnChart.setOnValueTouchListener(this);
                columnChart.setPadding(5, 10, 5, 10);

                addView(columnChart);


            } else {
                columnChart.setVisibility(View.VISIBLE);
            }

            ColumnChartData columnChartData = (ColumnChartData) foodLogChartData.getChartData();
            // Automatic viewport calculation is off, so the axis viewport from the source stays as
            // set, whether it is applied before or after the data.
            columnChart.setMaximumViewport(foodLogChartData.getAxis());
            columnChart.setCurrentViewport(foodLogChartData.getAxis());
            columnChart.setColumnChartData(columnChartData);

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
        // otherwise; the flag depends only on full-graph mode.
        showEmptyState(R.drawable.bg_icon_foodlog, (isFullGraph() || isHaloFriend()) ? R.string.food_log_graph_no_data_ : R.string.msg_add_new_entry_text, !isFullGraph(),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the add-food popup outside full-graph mode, for the fragment
                        // currently in frame_content. The casts require activity to be a
                        // BaseOldActivity and that fragment to be a BaseScreenFragment; the update
                        // permission is passed along to the popup.
                        if (!isFullGraph())
                            FoodLogUtils.showAddFoodPopup(activity, (BaseScreenFragment) ((BaseOldActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_content), true, canUpdate(),
                                    getUserId(), isHaloFriend());
                    }
                });
    }

    @Override
    public AbstractChartView getChartView() {
        return columnChart;
    }

    @Override
    public void onValueDeselected(MotionEvent motionEvent) {

        // A release also binds the tooltip to the column chart if it is inactive, using the
        // food-log height, and then refreshes it with the event.
        if (!interactiveView.isActive()) {
            interactiveView.initWithSize(getContext(), this, columnChart, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_food_log));
        }

        if (interactiveView.isActive()) {
            interactiveView.refreshTooltip(motionEvent);
        }
    }

    @Override
    public void setIsFullGraph(boolean isFullGraph) {
        super.setIsFullGraph(isFullGraph);
        // The empty state is rebuilt whether or not there is data; the next refresh hides it again
        // through hideEmptyState.
        resetInteractive();
    }

    @Override
    protected void resetRenderer() {
        // Both chart renderers are reset before the base reset, and each one only if it has been
        // created.
        if (columnChart != null)
            columnChart.getChartRenderer().resetRenderer();
        if (pieChart != null)
            pieChart.getChartRenderer().resetRenderer();
        super.resetRenderer();
    }
    @Override
    public void onValueSelected(int selectedColumn, int selectedSubColumn, final SubcolumnValue selectedValue, MotionEvent event) {
        if (!interactiveView.isActive()) {
            interactiveView.initWithSize(getContext(), this, columnChart, getResources().getDimensionPixelSize(R.dimen.interactive_width),
                    getResources().getDimensionPixelSize(R.dimen.interactive_height_food_log));
        }
        // Checked again after initWithSize, so the food-log details are shown only when the
        // tooltip is actually active.
        if (interactiveView.isActive()) {
            interactiveView.showFoodLog(selectedColumn, selectedSubColumn, selectedValue, event, getGraphDataSource().getData());
        }
    }
}
