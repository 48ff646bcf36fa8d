/*
 * Appends one page of readings to the insight fragment's list and updates its paging flags. Every
 * path clears loadingMore, so the scroll listener can request again, and every path hides the
 * progress indicator. A successful result notifies the adapter, while a failed result or a
 * transport error shows a message instead.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.entity.response.vitals.hr.GetMoreDataOfHeartRateResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HeartRateMoreDataCallback extends RequestManager.RequestCallback<GetMoreDataOfHeartRateResponse> {
    final HeartRateInsightFragment fragment;

    HeartRateMoreDataCallback(HeartRateInsightFragment fragment, RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetMoreDataOfHeartRateResponse getMoreDataOfHeartRateResponse, Response response) {
        fragment.hideProgress();
        if (getMoreDataOfHeartRateResponse.getResult().isSuccess()) {
            List<ItemHeartRate> moreHeartRates = getMoreDataOfHeartRateResponse.getTrackDataValues();
            if (moreHeartRates != null && moreHeartRates.size() != 0) {
                fragment.heartRates.addAll(moreHeartRates);
                // The request asks for 10 items, so a shorter page means no more data. Example: a
                // page of 10 leaves endReached false, while a page of 7 sets it true. An empty or
                // null page sets it in the else branch.
                if (moreHeartRates.size() < 10) {
                    fragment.endReached = true;
                }
                fragment.loadingMore = false;
            } else {
                fragment.endReached = true;
                fragment.loadingMore = false;
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.loadingMore = false;
            fragment.showErrorMessage(getMoreDataOfHeartRateResponse.getResult().getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        fragment.loadingMore = false;
        fragment.showRetrofitErrorDialog(error);
    }
}
