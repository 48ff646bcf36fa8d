/*
 * Shows the full heart rate graph on a single page, so the intro header is hidden. The graph view
 * is added to the container once per container, and readings are requested on every view creation.
 * HeartRateCallback builds and caches chart data in the background. The completion handler then
 * calls createTabClickListener, which draws the cached data, or sends a new request if nothing is
 * cached.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.view.View;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.HRGraphView;
import com.zaldezo.provider.widget.graph.chart.HeartRateChartData;

import java.util.Objects;

public class HeartRateFullGraphFragment extends FullGraphBaseFragmentV2 {
    /**
     * Package-private so HeartRateCallback can clear and refresh it when the reply has no
     * readings.
     */
    HRGraphView heartRateGraphView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only one page exists here, so the page switch header is hidden.
        introHeader.setVisibility(View.GONE);

        // The check stops a second graph view from being added to the same container; a recreated
        // view gets a new graph view because the old one belongs to the previous container.
        if (heartRateGraphView == null || heartRateGraphView.getParent() != graphContainer) {
            heartRateGraphView = new HRGraphView(getContext());
            heartRateGraphView.setIsFullGraph(true);
            graphContainer.addView(heartRateGraphView);
        }

        // Requests readings on every view creation, even when data is already cached.
        loadHeartRate();
    }

    @Override
    protected void onTabChanged(int position) {
        // The position is ignored, and the single graph is redrawn from the cache or reloaded.
        createTabClickListener();
    }


    // Shows the cached data, or requests it when nothing is cached yet.
    protected void createTabClickListener() {
        // Hides the interactive view so a selection made on the old data does not stay over the
        // redraw.
        heartRateGraphView.getInteractiveView().hide();

        if (getCachedData() != null) {
            HeartRateChartData chartData = (HeartRateChartData) getCachedData();
            heartRateGraphView.setGraphDataSource(chartData);
            heartRateGraphView.refresh();
        } else {
            loadHeartRate();
        }
    }


    private void loadHeartRate() {
        // Paired with hideProgress on each exit path of HeartRateCallback and its completion
        // handler.
        showProgress();
        // Throws a NullPointerException before the request if the lifecycle helper is not set.
        HeartRateCallback callback = new HeartRateCallback(this, Objects.requireNonNull(lifecycleHelper));
        // Requests readings for userId12 over graphRange, measured from the current date and time.
        createApi(callback).getHeartRateFullGraphView(
                UserPreferences.INSTANCE.getTokenValue(),
                userId12,
                DateUtils.getCurrentDateTime(), graphRange, callback);
    }

    @Override
    protected BaseGraphView getGraphView() {
        return heartRateGraphView;
    }

    @Override
    protected String getTitleText() {
        return "Food Log Full Graph HR Screen";
    }

    @Override
    protected String getTagText() {
        return "Food Log Full Graph HR Tab Screen";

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
        return "Food Log Full Graph HR Screen";
    }

}
