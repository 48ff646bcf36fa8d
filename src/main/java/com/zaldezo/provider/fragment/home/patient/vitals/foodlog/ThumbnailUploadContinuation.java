/*
 * Runs after both image uploads from PhotoUploadCallback have ended. If the joined task faulted or
 * was cancelled, it re-enables back and hides progress, showing the fault's message only for a
 * fault. Otherwise it passes the photo and meal IDs from the upload response to onPhotoUploaded.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoUploadResponse;

import bolts.Continuation;
import bolts.Task;

class ThumbnailUploadContinuation implements Continuation<Void, Object> {
  private final PhotoUploadCallback callback;
  private final DataFoodLogPhotoUploadResponse response;

  ThumbnailUploadContinuation(PhotoUploadCallback wrapper, DataFoodLogPhotoUploadResponse response) {
    this.callback = wrapper;
    this.response = response;
  }

  @Override
  public Object then(Task<Void> task) throws Exception {
    if (task.isFaulted() || task.isCancelled()) {
      if (task.isFaulted()) callback.fragment.showErrorMessage(task.getError().getMessage());
      callback.fragment.uploadEnabled = true;
      callback.fragment.hideProgress();
    } else {
      callback.fragment.onPhotoUploaded((int) response.getTrackingMealPhotoID(), response.getTrackingMealID());
    }
    return null;
  }
}
