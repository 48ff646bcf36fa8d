/*
 * Shows the full food log graph with two pages. Page 1 holds average macronutrients and page 2
 * holds daily macronutrients. View creation always starts on page 1 and requests averages. Intro
 * clicks and tab changes switch pages through createTabClickListener. That method draws cached
 * chart data when there is some and otherwise sends the request for the current page. The callback
 * classes in this package read and update foodLogGraphView, selectedPage and the cache, and they
 * call hideProgress when a load ends.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.View;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.FoodLogGraphView;
import com.zaldezo.provider.widget.graph.chart.FoodLogChartData;

import java.util.Objects;

public class FoodLogFullGraphFragment extends FullGraphBaseFragmentV2 {

    /**
     * Package-private so the callbacks and handlers in this package can replace its data source
     * and refresh it.
     */
    FoodLogGraphView foodLogGraphView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page 1 is set before the load so the background build reads page 1 when it makes the
        // chart data.
        selectedPage = 1;
        // The check stops a second graph view from being added to the same container; a recreated
        // view gets a new graph view because the old one belongs to the previous container.
        if (foodLogGraphView == null || foodLogGraphView.getParent() != graphContainer) {
            foodLogGraphView = new FoodLogGraphView(getContext());
            foodLogGraphView.setIsFullGraph(true);
            graphContainer.addView(foodLogGraphView);
        }

        // Runs on every view creation, even when data is already cached, so a recreated view
        // always fetches fresh averages.
        loadAverageMacronutrients();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Ids other than the two intro labels get only the base class handling.
        switch (view.getId()) {
            case R.id.tv_fragmentFull_graph_intro1:
                selectedPage = 1;
                createTabClickListener();
                break;
            case R.id.tv_fragmentFull_graph_intro2:
                selectedPage = 2;
                createTabClickListener();
                break;
        }
    }

    @Override
    protected void onTabChanged(int position) {
        // The position is ignored. The current selectedPage is redrawn from the cache or reloaded.
        createTabClickListener();
    }

    @Override
    protected BaseGraphView getGraphView() {
        return foodLogGraphView;
    }


    // Shows the cached data of the selected page, or requests it when nothing is cached yet.
    protected void createTabClickListener() {
        // Hides the interactive view first so a selection made on the previous data is not left
        // over the new chart.
        foodLogGraphView.getInteractiveView().hide();

        // A selectedPage other than 1 or 2 only hides the interactive view.
        if (selectedPage == 1) {
            if (getCachedData() != null) {
                FoodLogChartData chartData = (FoodLogChartData) getCachedData();
                foodLogGraphView.setGraphDataSource(chartData);
                foodLogGraphView.refresh();
            } else {
                loadAverageMacronutrients();
            }
        } else if (selectedPage == 2) {
            if (getCachedData() != null) {
                FoodLogChartData chartData = (FoodLogChartData) getCachedData();
                foodLogGraphView.setGraphDataSource(chartData);
                foodLogGraphView.refresh();
            } else {
                loadDailyMacronutrients();
            }
        }

    }

    private void loadAverageMacronutrients() {
        // Each path through FoodLogAverageCallback and its completion handler ends with
        // hideProgress, which balances this call.
        showProgress();
        // Objects.requireNonNull throws a NullPointerException before any request is sent if no
        // lifecycle helper is set.
        FoodLogAverageCallback callback = new FoodLogAverageCallback(this, Objects.requireNonNull(lifecycleHelper));
        // Averages are requested for userId12 over graphRange, measured from the current date and
        // time.
        createApi(callback).getAvgMacronutrientsStats(
                UserPreferences.INSTANCE.getTokenValue(), userId12,
                DateUtils.getCurrentDateTime(), graphRange, callback);
    }

    private void loadDailyMacronutrients() {
        showProgress();
        // The lifecycle helper must be set here as well, because the daily callback is built on
        // the same request manager.
        FoodLogDailyCallback callback = new FoodLogDailyCallback(this, Objects.requireNonNull(lifecycleHelper));
        // Uses the same token, user, date and range as the average request, so both pages cover
        // the same period.
        createApi(callback).getDailyNutrientsData(
                UserPreferences.INSTANCE.getTokenValue(), userId12,
                DateUtils.getCurrentDateTime(), graphRange, callback);

    }

    @Override
    protected String getTitleText() {
        return "Food Log Full Graph Screen";
    }

    @Override
    protected String getTagText() {
        return "Food Log Full Graph Screen";
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Full Graph Screen";
    }

}
