/*
 * Handles the reply to loadGoal: a successful goal is stored on the fragment and drawn, and only
 * then does loadWeightQuick start, so the quick-weight request always follows a goal reply.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightGoalCallback extends RequestManager.RequestCallback<Goal> {

    final WeightInsightFragment fragment;

    WeightGoalCallback(WeightInsightFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Goal goal, Response response) {
        if (goal.getSuccess()) {
            // Stored before loadWeightQuick runs; WeightQuickCallback later replaces it with the
            // goal from its own response.
            fragment.goal = goal;
            fragment.showGoal(goal);
            fragment.loadWeightQuick();

        } else {
            fragment.showErrorMessage(goal.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
