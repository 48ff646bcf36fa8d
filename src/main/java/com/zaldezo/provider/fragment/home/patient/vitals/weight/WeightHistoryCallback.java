/*
 * Receives one page of weight history, appends it to the fragment's shared weightList and
 * refreshes the adapter. It works with the scroll listener through two flags: loadWeightHistory
 * raises isLoading, and this callback clears it or sets reachedEnd to stop paging.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.weight;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.weight.WeightDataValue;
import com.zaldezo.provider.entity.response.vitals.weight.WeightHistoryResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class WeightHistoryCallback extends RequestManager.RequestCallback<WeightHistoryResponse> {

    final  WeightInsightFragment  fragment;

    WeightHistoryCallback(WeightInsightFragment fragment,RequestManager manager) {
        manager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(WeightHistoryResponse weightHistoryResponse, Response response) {

        // Progress is hidden first so it goes away on every success path, including an
        // unsuccessful result.
        fragment.hideProgress();

        if (weightHistoryResponse.getResult().isSuccess()) {

            List<WeightDataValue> weightDataList = weightHistoryResponse.getTrackDataValues();

            if (weightDataList != null && weightDataList.size() != 0) {
                fragment.weightList.addAll(weightDataList);

                // a page shorter than 10 items means there is no more history
                if (weightDataList.size() < 10) {
                    // The threshold equals the limit of 10 that loadWeightHistory passes to
                    // getWeightHistory.
                    fragment.reachedEnd = true;
                }

                // isLoading is cleared only inside this branch, so an empty successful page leaves
                // it true and the scroll listener sends no more requests.
                fragment.isLoading = false;
            }

            // Notified even for an empty page, so a list just cleared by refreshData is redrawn
            // empty.
            fragment.historyAdapter.notifyDataSetChanged();
        } else {
            fragment.isLoading = false;
            fragment.showErrorMessage(weightHistoryResponse.getResult().getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {

        fragment.hideProgress();
        fragment.isLoading = false;

        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
