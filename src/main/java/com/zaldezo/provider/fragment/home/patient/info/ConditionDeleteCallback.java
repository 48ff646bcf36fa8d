/*
 * Finishes a delete-condition request from ConditionInfoFragment. After progress is hidden, a
 * successful delete reloads the ConditionNotesListFragment below and pops the screen; a refusal
 * shows the server's message and a RetrofitError opens the error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ConditionDeleteCallback extends RequestManager.RequestCallback<ResultResponse>
{
	final ConditionInfoFragment owner;

	ConditionDeleteCallback(ConditionInfoFragment owner, RequestManager requestManager)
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
			// A ClassCastException follows if the previous fragment is not a
			// ConditionNotesListFragment.
			ConditionNotesListFragment conditionNotesListFragment = (ConditionNotesListFragment) owner.getPreviousFragment();
			conditionNotesListFragment.loadConditions();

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
