/*
 * Handles the server's reply to deleting a meal favorite for MealDetailFragment. It hides
 * progress, and on success clears canFavorite, so the next favorite tap opens the create-favorite
 * dialog. A rejected reply or a failed request shows an error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FavoriteDeleteCallback extends RequestManager.RequestCallback<ResultResponse> {
  private final MealDetailFragment fragment;

  FavoriteDeleteCallback(MealDetailFragment fragment, RequestManager helper) {
    // RequestCallback is an inner class of RequestManager, so helper becomes its enclosing
    // instance.
    helper.super();
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ResultResponse resultResponse, Response response) {
    fragment.hideProgress();
    if (resultResponse.isSuccess()) {
      fragment.canFavorite = false;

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
