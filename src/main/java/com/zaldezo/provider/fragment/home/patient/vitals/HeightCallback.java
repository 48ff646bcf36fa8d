/*
 * Runs the first step of the weight chain, started by loadHeight. On success it stores the
 * patient's height on VitalsFragment, replacing any value read from preferences, and requests the
 * weight goal. Progress is hidden only when the chain stops on an error.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.weight.GetHeightResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HeightCallback extends RequestManager.RequestCallback<GetHeightResponse> {

    final VitalsFragment fragment;

    HeightCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetHeightResponse getHeightResponse, Response response) {

        if (getHeightResponse.isSuccess()) {
            fragment.height = getHeightResponse.getHeight() ;
            fragment.loadWeightGoal();
        } else {
            fragment.hideProgress();
            fragment.showErrorMessage(getHeightResponse.getMessage());
        }

    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }

}
