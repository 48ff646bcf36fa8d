/*
 * Applies the server's reply to deleting one food from MealDetailFragment, hiding progress in
 * every case. On success it removes the row, refreshes the list, shows or hides the done button,
 * empty image and totals as the list empties or refills, and recomputes the calorie total. A
 * rejected reply or a failed request shows an error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.view.View;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MealFoodDeleteCallback extends RequestManager.RequestCallback<ResultResponse> {
  private final MealDetailFragment fragment;

  MealFoodDeleteCallback(MealDetailFragment fragment, RequestManager helper) {
    helper.super();
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResultResponse resultResponse, Response response) {
    fragment.hideProgress();
    if (resultResponse.isSuccess()) {
      // Removes by index, which relies on selectedPosition still pointing at the row that was
      // deleted.
      fragment.foodItems.remove(fragment.selectedPosition);
      fragment.journalAdapter.notifyDataSetChanged();
      if (fragment.foodItems.size() == 0) {
        fragment.doneButton.setVisibility(View.GONE);
      } else {
        fragment.doneButton.setVisibility(View.VISIBLE);
      }
      if (fragment.foodItems.isEmpty()) {
        fragment.emptyImage.setVisibility(View.VISIBLE);
        fragment.totalSessionView.setVisibility(View.GONE);
      } else {
        fragment.emptyImage.setVisibility(View.GONE);
        fragment.totalSessionView.setVisibility(View.VISIBLE);
      }

      fragment.updateTotalCalories();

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
