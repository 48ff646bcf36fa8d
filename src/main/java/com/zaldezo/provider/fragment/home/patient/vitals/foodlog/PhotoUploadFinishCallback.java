/*
 * Last step of the photo upload chain: it hides progress and re-enables the back key whatever the
 * outcome. On success it reloads the grid for the meal ID from the upload response; a rejection or
 * failure shows an error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoUploadFinishCallback extends RequestManager.RequestCallback<ResultResponse> {
  private final MealDetailFragment fragment;
  private final int mealId;

  PhotoUploadFinishCallback(MealDetailFragment fragment, RequestManager helper, int mealId) {
    helper.super();
    this.fragment = fragment;
    this.mealId = mealId;
  }

  @Override
  public void onSuccess(ResultResponse resultResponse, Response response) {
    fragment.hideProgress();
    fragment.uploadEnabled = true;
    if (resultResponse.isSuccess()) {
      // Skips the reload when the fragment is no longer active, since the reply can arrive after
      // the screen has closed.
      if (fragment.isFragmentActive()) {
        fragment.loadMealPhotos(mealId);
      }
    } else {
      fragment.showErrorMessage(resultResponse.getMessage());
    }
  }

  @Override
  public void onFailure2(RetrofitError error) {
    fragment.uploadEnabled = true;
    fragment.hideProgress();
    fragment.showRetrofitErrorDialog(error);
  }
}
