/*
 * Handles the reply to appending a page. On success it stores the page on the fragment and uploads
 * the fragment's bitmap twice, as a thumbnail and as a full image, to the URLs the server
 * returned. Both uploads run at the same time, and AppendPageContinuation runs once both have
 * ended.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import bolts.Task;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.upload.ImageUploader;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentPageResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class AppendPageCallback extends RequestManager.RequestCallback<UserDocumentPageResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    AppendPageCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        // The qualified super call makes requestManager the enclosing instance of this inner
        // RequestCallback.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDocumentPageResponse userDocumentPageResponse, Response response) {

        if (userDocumentPageResponse.isSuccess()) {
            fragment.documentPage = userDocumentPageResponse;

            // The same bitmap goes to both URLs, each with its own size argument and file name.
            Task<Void> task1 = ImageUploader.upload(fragment.getActivity(),
                    userDocumentPageResponse.getThumbUrl(), fragment.bitmap,
                    465, "zaldezo-thumb.png");

            Task<Void> task2 = ImageUploader.upload(fragment.getActivity(),
                    userDocumentPageResponse.getImageUrl(), fragment.bitmap,
                    2500, "zaldezo-image.png");

            List<Task<Void>> tasks = new ArrayList<>();
            tasks.add(task1);
            tasks.add(task2);

            // whenAll completes only after both tasks end, and it is faulted if either one fails.
            Task.whenAll(tasks).continueWith(new AppendPageContinuation(this));
        } else {
            fragment.showErrorMessage(userDocumentPageResponse.getMessage());
        }

        // Progress is hidden as soon as the uploads start, not when they end. save() shows it
        // again if it runs while they are still going.
        fragment.hideProgress();
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }
}
