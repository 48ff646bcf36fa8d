/*
 * Receives the document image list for DocumentImageFragment2: a successful body sets the
 * fragment's documentCount and gives the same list to every pager page, while an unsuccessful one
 * shows its message. A network or HTTP error shows the error dialog instead. Every outcome stops
 * the swipe refresh and hides the progress indicator.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DocumentImageCallback extends RequestManager.RequestCallback<DocumentImageResponse> {

    final DocumentImageFragment2 fragment;

    DocumentImageCallback(DocumentImageFragment2 fragment, RequestManager requestManager) {
        // RequestCallback is an inner class of RequestManager, so this qualified super call ties
        // the callback to the given manager instance.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DocumentImageResponse response, Response httpResponse) {
        if (response.isSuccess()) {
            fragment.documentCount = response.getDocuments().size();
            for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) {
                ((DocumentImageFragment) fragment.pagerAdapter.getItemAt(i)).setImages(response.getDocuments());
            }
        } else {
            fragment.showErrorMessage(response.getMessage()).show();
        }
        fragment.stopRefreshing(fragment.swipeRefresh);
        fragment.hideProgress();
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.stopRefreshing(fragment.swipeRefresh);
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }
}
