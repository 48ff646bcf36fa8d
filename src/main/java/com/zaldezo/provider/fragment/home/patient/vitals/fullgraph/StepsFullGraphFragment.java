/*
 * Shows the full steps graph on a single page, so the intro header is hidden. The graph view is
 * added once per container, and step data is requested on every view creation. StepsCallback
 * builds and caches chart data in the background. Its completion handler calls
 * createTabClickListener, which draws the cached data, or reloads if none is cached.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.View;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.StepsGraphView;
import com.zaldezo.provider.widget.graph.chart.StepChartData;

import java.util.Objects;

public class StepsFullGraphFragment extends FullGraphBaseFragmentV2 {

    /**
     * Package-private so StepsCallback can clear and refresh it when no values come back.
     */
    StepsGraphView stepsGraphView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single page needs no page switch header.
        introHeader.setVisibility(View.GONE);

        // The check stops a second graph view from being added to the same container; a recreated
        // view gets a new graph view because the old one belongs to the previous container.
        if (stepsGraphView == null || stepsGraphView.getParent() != graphContainer) {
            stepsGraphView = new StepsGraphView(getContext());
            stepsGraphView.setIsFullGraph(true);
            graphContainer.addView(stepsGraphView);
        }

        // Requests step data on every view creation, even when a cached chart exists.
        loadSteps();
    }

    @Override
    protected void onTabChanged(int position) {
        // The position is ignored, and the one graph is redrawn from the cache or reloaded.
        createTabClickListener();
    }

    // Shows the cached data, or requests it when nothing is cached yet.
    protected void createTabClickListener() {
        // Hides the interactive view so a selection made on the old data is not shown over the new
        // chart.
        stepsGraphView.getInteractiveView().hide();

        if (getCachedData() != null) {
            StepChartData chartData = (StepChartData) getCachedData();
            stepsGraphView.setGraphDataSource(chartData);
            stepsGraphView.refresh();
        } else {
            loadSteps();
        }
    }

    private void loadSteps() {
        // Balanced by hideProgress on each exit path of StepsCallback and its completion handler.
        showProgress();
        // Throws a NullPointerException before any request if the lifecycle helper is missing.
        StepsCallback callback = new StepsCallback(this, Objects.requireNonNull(lifecycleHelper));
        // Requests steps for userId12 over graphRange, measured from the current date and time.
        createApi(callback).getStepFullGraphView(
                UserPreferences.INSTANCE.getTokenValue(),
                userId12,
                DateUtils.getCurrentDateTime(), graphRange, callback);
    }

    @Override
    protected BaseGraphView getGraphView() {
        return stepsGraphView;
    }

    @Override
    protected String getTitleText() {
        return "Step Full Graph Screen";
    }

    @Override
    protected String getTagText() {
        return "Step Full Graph Screen";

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
        return "Step Full Graph Screen";
    }

}
