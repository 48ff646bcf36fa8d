/*
 * Runs the second step of the weight chain. On success it stores the weight goal on VitalsFragment
 * and requests the weight quick view, leaving progress shown for that request; on failure it hides
 * progress and shows the message.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.weight.Goal;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GoalCallback extends RequestManager.RequestCallback<Goal> {

    final VitalsFragment fragment;

    GoalCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Goal goal, Response response) {

        if (goal.getSuccess()) {
            fragment.goal = goal;
            // The goal must be set before WeightCallback runs, since that callback reads the
            // target from it.
            fragment.loadWeightQuickView();
        } else {
            fragment.hideProgress();
            fragment.showErrorMessage(goal.getMessage());
        }

    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }

}
