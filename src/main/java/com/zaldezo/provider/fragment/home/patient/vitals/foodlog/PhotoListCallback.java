/*
 * Fills MealDetailFragment's photo grid from the server's list through setPhotos, which puts the
 * placeholder first. A reply without success only hides progress; a failed request shows the error
 * dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoListCallback extends RequestManager.RequestCallback<DataFoodLogPhotoResponse> {
  private final MealDetailFragment fragment;

  PhotoListCallback(MealDetailFragment fragment, RequestManager helper) {
    helper.super();
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(DataFoodLogPhotoResponse foodLogPhotoResponse, Response response) {
    fragment.hideProgress();
    if (foodLogPhotoResponse.isSuccess()) {
      fragment.setPhotos(foodLogPhotoResponse.getPhotos());
    }
  }

  @Override
  public void onFailure2(RetrofitError error) {
    fragment.hideProgress();
    fragment.showRetrofitErrorDialog(error);
  }
}
