/*
 * Provides the shared frame for vital graph views: a RelativeLayout that holds a chart supplied by
 * the subclass, plus an empty-state panel inflated on first use, and records whose data is shown.
 * Construction casts the context to Activity and calls onInit, whose default runs refresh, so the
 * first refresh happens before any data source is set. refresh hides the empty panel and resets
 * the chart renderer, update also releases the tooltip, and release only releases it. setUserId
 * derives haloFriend, which decides canUpdate together with allowToUpdate.
 */
package com.zaldezo.provider.widget.graph;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lecho.lib.hellocharts.view.AbstractChartView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.widget.graph.chart.VitalChart;

/**
 * Base class for Vitals Graph views.
 */

public abstract class BaseGraphView<T> extends RelativeLayout {
    protected Activity activity;
    private View emptyView;
    private ImageView emptyIcon, emptyArrow;
    private TextView emptyText;
    private VitalChart<T> dataSource;
    private boolean fullGraph;
    /**
     * True when the shown user differs from the id held in UserPreferences; setUserId recomputes
     * it and overrides any earlier setHaloFriend call.
     */
    private boolean haloFriend = false;
    private long userId;
    /**
     * Only matters for halo friends; see canUpdate.
     */
    private boolean allowToUpdate = true;

    public BaseGraphView(Context context) {
        super(context);
        setup(context);
    }

    public BaseGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        // Skips all setup in the layout editor, where the context may not be an Activity, so
        // activity stays null there.
        if (isInEditMode()) return;
        activity = (Activity) context;
        // onInit runs from the superclass constructor, before subclass field initializers execute,
        // so a subclass field given an initializer would overwrite whatever its onInit assigned.
        onInit(context);
    }

    /**
     * This method shows the default empty view to the user.
     *
     * @param iconRes                icon drawable resource
     * @param emptyTextRes           message string resource
     * @param arrowVisibility        whether the arrow is shown
     * @param emptyViewClickListener click listener for the empty view
     */
    public void showEmptyState(int iconRes, int emptyTextRes, boolean arrowVisibility,
                               @Nullable OnClickListener emptyViewClickListener) {
        // The panel is inflated once and reused; later calls only make it visible again.
        if (emptyView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            emptyView = inflater.inflate(R.layout.stub_graph_layout, this, false);
            emptyIcon = emptyView.findViewById(R.id.img_empty_icon);
            emptyArrow = emptyView.findViewById(R.id.img_blank_arrow);
            emptyText = emptyView.findViewById(R.id.tv_empty_text);
        } else {
            emptyView.setVisibility(VISIBLE);
        }

        // A subclass may have detached the panel, for example through removeAllViews, so it is
        // re-added filling the layout and centred; -1 is the value RelativeLayout uses for TRUE in
        // a rule.
        if (emptyView.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addView(emptyView, layoutParams);
        }

        emptyIcon.setImageResource(iconRes);
        emptyText.setText(emptyTextRes);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        emptyArrow.setVisibility(arrowVisibility ? View.VISIBLE : View.INVISIBLE);
        // A null listener replaces any listener set by an earlier call.
        emptyView.setOnClickListener(emptyViewClickListener);
    }

    public void hideEmptyState() {
        if (emptyView != null) {
            // The panel stays attached and keeps its listener; only its visibility changes.
            emptyView.setVisibility(GONE);
        }
    }

    protected void onInit(Context context) {
        refresh();
    }

    public VitalChart<T> getGraphDataSource() {
        return dataSource;
    }

    public void setGraphDataSource(VitalChart<T> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Reset view and update graph. Call this after the setGraphDataSource.
     */
    public void refresh() {
        hideEmptyState();
        resetRenderer();
    }

    /**
     * Reload graph points and reset interactive view.
     */
    public void update() {
        resetRenderer();
        resetInteractive();
    }

    /**
     * Lets go of the tooltip when the screen showing the graph goes away.
     */
    public void release() {
        resetInteractive();
    }

    /**
     * Releases the interactive tooltip, if any.
     */
    private void resetInteractive() {
        InteractiveTooltip interactiveTooltip = getInteractiveView();
        if (interactiveTooltip != null) {
            interactiveTooltip.release();
        }
    }

    protected void resetRenderer() {
        AbstractChartView chartView = getChartView();
        // No chart exists yet before the first data arrives.
        if (chartView != null) {
            chartView.getChartRenderer().resetRenderer();
        }
    }

    /**
     * The caller picks E, so the chart is cast unchecked to whatever type the call site expects.
     */
    public abstract <E extends AbstractChartView> E getChartView();

    public abstract InteractiveTooltip getInteractiveView();

    public boolean isFullGraph() {
        return fullGraph;
    }

    public void setIsFullGraph(boolean fullGraph) {
        this.fullGraph = fullGraph;
    }

    public boolean isHaloFriend() {
        return haloFriend;
    }

    public void setHaloFriend(boolean haloFriend) {
        this.haloFriend = haloFriend;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        // Example: with 5 stored in UserPreferences, setUserId(5) gives haloFriend false and
        // setUserId(7) gives true.
        this.haloFriend = userId != UserPreferences.INSTANCE.getUserId();
    }

    public boolean canUpdate() {
        // The user's own graph can always be updated; a halo friend's only while allowToUpdate is
        // true, so haloFriend true with allowToUpdate false gives false.
        return allowToUpdate || !haloFriend;
    }

    public void setAllowToUpdate(boolean allow) {
        allowToUpdate = allow;
    }
}
