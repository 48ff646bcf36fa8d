/*
 * Handles one page of food search results for FoodSearchFragment, writing straight into its
 * package-private list, adapter, views and paging flags (loading, endOfList, ready). Failures hide
 * the progress and show an error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.view.View;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodSearchResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class FoodSearchCallback extends RequestManager.RequestCallback<DataFoodSearchResponse> {
    final FoodSearchFragment fragment;

    FoodSearchCallback(FoodSearchFragment fragment, RequestManager requestManager) {
        // Qualified super call: RequestCallback is an inner class of RequestManager, so the given
        // manager becomes its enclosing instance.
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodSearchResponse model, Response raw) {
        fragment.hideProgress();
        if(model.isSuccess()) {
            if (model.getFoodSearchEntryList().size() != 0) {
                fragment.poweredByView.setVisibility(View.VISIBLE);
                fragment.foodSearchItems.addAll(model.getFoodSearchEntryList());
                fragment.foodListView.setVisibility(View.VISIBLE);
                fragment.searchAdapter.notifyDataSetChanged();
                // Pages are requested ten at a time, so a shorter page means the results are used
                // up; 7 items returned sets endOfList and stops further paging.
                if (model.getFoodSearchEntryList().size()<10){
                    fragment.endOfList = true;
                }
                fragment.loading = false;
            } else {
                fragment.poweredByView.setVisibility(View.GONE);
            }
            // Any successful response clears ready, which lets onScroll start asking for more
            // pages.
            fragment.ready = false;
        } else {
            fragment.showErrorMessage(model.getMessage());
            fragment.loading = false;
        }
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.hideProgress();
        fragment.showRetrofitErrorDialog(error);
        fragment.loading = false;
    }
}
