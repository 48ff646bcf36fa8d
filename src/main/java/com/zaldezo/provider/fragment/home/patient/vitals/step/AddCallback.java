/*
 * Handles the server reply to adding a step entry from UpdateStepFragment. closeScreen chooses
 * between leaving the screen and clearing the form for another entry. When a VitalsFragment sits
 * before the screen and it is leaving, that fragment also reloads its step quick view.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

 class AddCallback extends RequestManager.RequestCallback<ResultResponse> {
    final UpdateStepFragment fragment;
    final boolean closeScreen;

    AddCallback(UpdateStepFragment fragment, RequestManager requestManager, boolean closeScreen) {
        // RequestCallback is an inner class of RequestManager, so the qualified super call binds
        // this callback to the given instance.
        requestManager.super();
        this.fragment = fragment;
        this.closeScreen = closeScreen;
    }

    @Override
    public void onSuccess(ResultResponse resultResponse, Response response) {
        fragment.hideProgress();
        if (resultResponse.isSuccess()) {
            BaseFragment previous = fragment.getPreviousFragment();
            if (previous instanceof VitalsFragment) {
                if (closeScreen) {
                    fragment.notifyTargetCanceled();
                    ((VitalsFragment) previous).loadStepQuickView();
                }
            }
            // With closeScreen false, earlier screens still refresh but nothing closes, and the
            // form is cleared for the next entry.
            fragment.refreshPreviousScreens(closeScreen, false);
            if (!closeScreen)
                fragment.resetForm();
        } else {
            fragment.showErrorMessage(resultResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError retrofitError) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(retrofitError);
    }
}
