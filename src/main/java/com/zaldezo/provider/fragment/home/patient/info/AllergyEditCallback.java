/*
 * Finishes an edit-allergy request started by AllergyInfoFragment. It follows the same steps as
 * the add and delete callbacks: hide progress, then reload the previous list and close on success,
 * or show the server message or transport error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class AllergyEditCallback extends RequestManager.RequestCallback<ResultResponse>
{
	final AllergyInfoFragment owner;

	AllergyEditCallback(AllergyInfoFragment owner, RequestManager requestManager)
	{
		requestManager.super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResultResponse resultResponse, Response response)
	{
		owner.hideProgress();

		if (resultResponse.isSuccess())
		{
			// The reload is requested while this screen is still on top, and popFragment then
			// returns to that list.
			AllergiesListFragment allergiesListFragment = (AllergiesListFragment) owner.getPreviousFragment();
			allergiesListFragment.loadAllergies();

			owner.popFragment();
		}
		else
		{
			owner.showErrorMessage(resultResponse.getMessage());
		}
	}

	@Override
	public void onFailure2(RetrofitError error)
	{
		owner.hideProgress();
		owner.showRetrofitErrorDialog(error);
	}
}
