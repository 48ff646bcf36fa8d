/*
 * Applies one page of meal photos to FoodLogPhotoFragment by writing its package-private paging
 * fields directly. It hides progress on every outcome. On success it appends the page, advances
 * offset or marks the end, clears loading and refreshes the adapter. Errors go to the fragment's
 * dialogs.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.view.View;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotosLoadCallback extends RequestManager.RequestCallback<DataFoodLogPhotoResponse> {
    final FoodLogPhotoFragment fragment;

    PhotosLoadCallback(FoodLogPhotoFragment fragment, RequestManager lifecycleHelper) {
        lifecycleHelper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodLogPhotoResponse dataFoodLogPhotoResponse, Response response) {
        fragment.hideProgress();
        if (dataFoodLogPhotoResponse.isSuccess()) {
            ArrayList<DataFoodLogPhotoResponse.Photo> medicationList = dataFoodLogPhotoResponse.getPhotos();
            if (medicationList != null && medicationList.size() > 0) {
                fragment.photos.addAll(medicationList);
                // A page of 7 sets reachedEnd and leaves offset unchanged; a full page of 10 moves
                // offset from, say, 20 to 30.
                if (medicationList.size() < 10) {
                    fragment.reachedEnd = true;
                } else {
                    fragment.offset += 10;
                }
                fragment.loading = false;
                // Any non-empty page means the history has photos, so the parent is told the list
                // is not empty.
                fragment.notifyParentEmpty(false);

            } else {
                // An empty page marks the end; with no photos at all it hides the grid and reports the empty state to the parent.
                fragment.reachedEnd = true;
                fragment.loading = false;
                if (fragment.photos.isEmpty()) {
                    fragment.gridView.setVisibility(View.GONE);
                    fragment.notifyParentEmpty(true);
                }
            }
            fragment.photoAdapter.notifyDataSetChanged();

        } else {
            // A server-reported failure also clears loading, so the next scroll to the end can
            // request again.
            fragment.showErrorMessage(dataFoodLogPhotoResponse.getMessage());
            fragment.loading = false;
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
