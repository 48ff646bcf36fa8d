/*
 * Receives one page of reviews for ReviewsFragment and hides the progress indicator in every
 * outcome. A successful result passes the rating list to showReviews along with the page index
 * this callback was created with. showReviews uses that index to choose between replacing and
 * appending. A failed result or a transport error shows a message instead.
 */
package com.zaldezo.provider.fragment.home.profile;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadReviewsCallback extends RequestManager.RequestCallback<PhysicianReviewResponse> {

    final ReviewsFragment fragment;
    final int page;

    LoadReviewsCallback(ReviewsFragment fragment, RequestManager requestManager, int page) {
        // Qualified superclass constructor call: the callback is an inner class of RequestManager,
        // so each instance is tied to the given manager.
        requestManager.super();
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(PhysicianReviewResponse result, Response response) {
        fragment.hideProgress();

        if (result.isSuccess()) {
            fragment.showReviews(result.getRatingList(), page);
        } else {
            // show error message
            fragment.showErrorMessage(result.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        // show error message
        fragment.showRetrofitErrorDialog(error);
    }
}
