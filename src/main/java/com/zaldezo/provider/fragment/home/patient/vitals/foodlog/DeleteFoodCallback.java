/*
 * Handles the server reply to deleting one food item from FoodLogJournalFragment. It hides the
 * progress indicator on every outcome. On success it reloads the journal and, when the parent is a
 * FoodLogFragment, refreshes that parent's quick view.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import androidx.fragment.app.Fragment;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteFoodCallback extends RequestManager.RequestCallback<ResultResponse> {
    final FoodLogJournalFragment fragment;

    DeleteFoodCallback(FoodLogJournalFragment fragment, RequestManager lifecycleHelper) {
        // RequestCallback is an inner class of RequestManager, so its constructor must be called
        // through an instance of the enclosing class.
        lifecycleHelper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        if (resultResponse.isSuccess()) {
            fragment.loadJournal();
            Fragment parent = fragment.getParentFragment();
            if (parent instanceof FoodLogFragment) {
                ((FoodLogFragment) parent).loadQuickView();
            }
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
