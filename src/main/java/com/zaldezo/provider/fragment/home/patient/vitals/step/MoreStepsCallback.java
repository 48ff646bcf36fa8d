/*
 * Handles one page of step history for StepInsightFragment by appending its entries to the
 * fragment's shared steps list and telling the adapter to redraw. The fragment's isLoadingMore
 * flag is set true by loadMoreSteps and cleared here on every outcome, so the scroll listener can
 * ask for the next page. noMoreData is set once a page comes back empty or short.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.step;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.vital.step.StepDataValue;
import com.zaldezo.provider.entity.response.vitals.steps.GetMoreDataOfStepResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MoreStepsCallback extends RequestManager.RequestCallback<GetMoreDataOfStepResponse> {

  final StepInsightFragment fragment;

  MoreStepsCallback(StepInsightFragment fragment, RequestManager requestManager) {
    requestManager.super();
    this.fragment = fragment;
  }

  @Override public void onSuccess(GetMoreDataOfStepResponse response, Response httpResponse) {
    fragment.hideProgress();
    if (response.getResult().isSuccess()) {
      List<StepDataValue> trackDataValues = response.getTrackDataValues();
      if (trackDataValues != null && trackDataValues.size() != 0) {
        fragment.steps.addAll(trackDataValues);
        // loadMoreSteps asks for 10 entries, so a page of, say, 7 means the end was reached and
        // further paging stops.
        if (trackDataValues.size() < 10) {
          fragment.noMoreData = true;
        }

        fragment.isLoadingMore = false;
      } else {
        fragment.noMoreData = true;
        fragment.isLoadingMore = false;
      }
      fragment.historyAdapter.notifyDataSetChanged();
    } else {
      fragment.isLoadingMore = false;
      fragment.showErrorMessage(response.getResult().getMessage());
    }
  }

  @Override public void onFailure2(RetrofitError error) {
    fragment.hideProgress();
    fragment.isLoadingMore = false;
    fragment.showRetrofitErrorDialog(error);
  }
}
