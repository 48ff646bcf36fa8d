/*
 * Receives the blood glucose stats response for BloodGlucoseInsightFragment and always hides the
 * fragment's progress first. On a successful response it hands the data to showBGStats; otherwise
 * it shows the server message or the Retrofit error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.bloodglucose;

import android.util.Log;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.bg.GetBGStatsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class BloodGlucoseStatsCallback extends RequestManager.RequestCallback<GetBGStatsResponse> {

    private final BloodGlucoseInsightFragment fragment;

    BloodGlucoseStatsCallback(BloodGlucoseInsightFragment fragment, RequestManager requestManager) {
        // Inner-class constructor call: the given RequestManager becomes the enclosing instance of
        // this RequestCallback.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetBGStatsResponse getBGStatsResponse, Response response) {
        fragment.hideProgress();

        if (getBGStatsResponse.getSuccess()) {
            Log.e("InsightBGFragment", "getBGStatsBasedDays:" + getBGStatsResponse.toString());
            fragment.showBGStats(getBGStatsResponse);
        } else {
            fragment.showErrorMessage(getBGStatsResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
    }
}
