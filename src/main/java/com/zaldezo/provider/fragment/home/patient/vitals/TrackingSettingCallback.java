/*
 * Applies the tracking selections fetched by loadTrackings: it replaces the fragment's list,
 * caches a copy when the patient is the signed-in user, and calls setupTrackingType for each
 * entry, which starts that card's own request. The refresh spinner and progress are cleared on
 * success and on failure alike.
 */
package com.zaldezo.provider.fragment.home.patient.vitals;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.TrackingData;
import com.zaldezo.provider.entity.response.vitals.TrackingSettingResponse;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the cards for the tracking types the patient has selected.
 */
class TrackingSettingCallback extends RequestManager.RequestCallback<TrackingSettingResponse> {

    final VitalsFragment fragment;

    TrackingSettingCallback(VitalsFragment fragment, RequestManager host) {
        host.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TrackingSettingResponse trackingSettingResponse, Response response) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.hideProgress();
        if (trackingSettingResponse.getSuccess()) {
            fragment.trackingList.clear();
            // A null selection list is treated as empty, so the list is cleared and no cards are
            // set up.
            fragment.trackingList.addAll(trackingSettingResponse.getTrackingSelections() != null ? trackingSettingResponse.getTrackingSelections() : new ArrayList<>());
            if (UserPreferences.INSTANCE.getUserId() == fragment.userId) {
                // A separate copy is stored, so the cached list does not change when the
                // fragment's list is cleared on a later fetch.
                GlobalDataStore.INSTANCE.addGlobalData(14, new ArrayList<>(fragment.trackingList));
            }
            if (fragment.trackingList != null && fragment.trackingList.size() > 0) {
                for (TrackingData data : fragment.trackingList) {
                    // The id arrives as a string; a non-numeric value throws NumberFormatException
                    // here and stops the remaining entries.
                    int id = Integer.parseInt(data.getTrackingDataTypeID());
                    fragment.setupTrackingType(id);
                }
            }

        } else {
            fragment.showErrorMessage(trackingSettingResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.refreshLayout.setRefreshing(false);
        fragment.showRetrofitErrorDialog(error);
    }

}
