/*
 * Shows the full weight graph inside a tab. The graph view is created once and kept for later view
 * creations. Loading happens in two steps: the weight goal is fetched first, and on success it is
 * stored and the weight data request follows. WeightCallback then builds the chart with the goal's
 * target value. A failure in either step hides loading and shows an error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.fullgraph;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.widget.graph.BaseGraphView;
import com.zaldezo.provider.widget.graph.WeightGraphView;

import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeightFullGraphTabFragment extends GraphTabFragment {
    /**
     * Created on the first onCreateView and kept afterwards. Its data source being null means the
     * weight data has not been drawn yet.
     */
    WeightGraphView weightGraphView;
    /**
     * Set only by a successful goal reply. While it is null, the next onCreateView fetches the
     * goal again.
     */
    Goal goal;

    @Override
    public BaseGraphView getGraphView() {
        return getWeightGraphView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FragmentTab", getTag() + " Content");
        // The view is built only once, so later calls return the same view with its current data
        // and settings.
        if (weightGraphView == null) {
            weightGraphView = new WeightGraphView(getContext());
            weightGraphView.setHeight(height);
            weightGraphView.setIsFullGraph(true);
            weightGraphView.setBackgroundResource(R.drawable.graph_dot_bitmap_bg);
        }

        // The goal is loaded first; the weight data request follows it.
        if (goal == null) {
            loadWeightGoal();
        } else if (weightGraphView.getGraphDataSource() == null) {
            // Goal and data both present means no request is sent.
            loadWeightData();
        }

        return weightGraphView;
    }

    public WeightGraphView getWeightGraphView() {
        return weightGraphView;
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Weight Full Grap Tab Screen";

    }

    private void loadWeightGoal() {
        // Loading stays visible through both requests when the goal succeeds; only WeightCallback
        // or a goal failure hides it.
        getParentActivity().showLoading();
        // This goal request uses a plain Retrofit callback, not one bound to the lifecycle helper.
        ApiClient.getService().getWeightGoal("w", UserPreferences.INSTANCE.getTokenValue(), userId11, new Callback<Goal>() {
            @Override
            public void success(Goal goal, Response response) {
                onGoalLoaded(goal, response);
            }

            public void onGoalLoaded(Goal goal, Response response) {
                // The goal is stored before the data request because WeightCallback reads it to
                // get the target value.
                WeightFullGraphTabFragment.this.goal = goal;
                loadWeightData();
            }

            @Override
            public void failure(RetrofitError error) {
                // When the goal fails, no weight data is requested and the goal stays null.
                getParentActivity().hideLoading();
                showRetrofitErrorDialog(error);
            }
        });
    }

    public void loadWeightData() {
        // When called after the goal reply, this shows loading a second time; WeightCallback hides
        // it once.
        getParentActivity().showLoading();
        // Throws a NullPointerException before the request if the lifecycle helper is not set.
        WeightCallback callback = new WeightCallback(this, Objects.requireNonNull(lifecycleHelper));
        // The date and range come before the token and user id in this endpoint's parameter order.
        createApi(callback).getWeightFull(
                DateUtils.getCurrentDateTime(), graphRange,
                UserPreferences.INSTANCE.getTokenValue(),
                userId11,
                callback);
    }

    @Override
    protected void onKeyBackPress() {

    }
}
