/*
 * Second step of the photo upload chain: it takes the new photo record from addMealPhoto, stores
 * it on the fragment, and uploads the same bitmap twice, to the thumbnail URL and to the image
 * URL, with different numeric arguments and file names. Task.whenAll joins both tasks, and
 * ThumbnailUploadContinuation carries the chain on. Progress stays on in that path. On rejection
 * or failure, it shows the error, hides progress and sets uploadEnabled true, so the back key
 * works again.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.graphics.Bitmap;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoUploadResponse;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoUploadCallback extends RequestManager.RequestCallback<DataFoodLogPhotoUploadResponse> {
  /**
   * Package-private so that ThumbnailUploadContinuation can reach the fragment.
   */
  final MealDetailFragment fragment;
  private final Bitmap bitmap;

  PhotoUploadCallback(MealDetailFragment fragment, RequestManager helper, Bitmap bitmap) {
    helper.super();
    this.fragment = fragment;
    this.bitmap = bitmap;
  }

  @Override
  public void onSuccess(DataFoodLogPhotoUploadResponse foodLogPhotoUploadResponse, Response response) {
    if (foodLogPhotoUploadResponse.isSuccess()) {
      fragment.uploadedPhoto = foodLogPhotoUploadResponse;

      Task<Void> thumbnailTask = ImageUploader.upload(fragment.getActivity(), fragment.uploadedPhoto.getThumbUrl(), bitmap, 465, "app-thumb.png");
      Task<Void> imageTask = ImageUploader.upload(fragment.getActivity(), foodLogPhotoUploadResponse.getImageUrl(), bitmap, 2500, "app-image.png");

      List<Task<Void>> tasks = new ArrayList<>();
      tasks.add(thumbnailTask);
      tasks.add(imageTask);
      Task.whenAll(tasks).continueWith(new ThumbnailUploadContinuation(this, foodLogPhotoUploadResponse));
    } else {
      fragment.showErrorMessage(foodLogPhotoUploadResponse.getMessage());
      fragment.hideProgress();
      fragment.uploadEnabled = true;
    }
  }

  @Override
  public void onFailure2(RetrofitError error) {
    fragment.showRetrofitErrorDialog(error);
    fragment.hideProgress();
    fragment.uploadEnabled = true;

  }
}
