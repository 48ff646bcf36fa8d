/*
 * Finishes an add-condition request started by ConditionInfoFragment. Progress is hidden on every
 * path. An accepted result reloads the conditions list behind this screen and closes the screen, a
 * rejection shows the server message, and a transport error opens the error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ConditionAddCallback extends RequestManager.RequestCallback<ResultResponse>
{
	final ConditionInfoFragment owner;

	ConditionAddCallback(ConditionInfoFragment owner, RequestManager requestManager)
	{
		// The enclosing RequestManager instance is needed because RequestCallback is one of its
		// inner classes.
		requestManager.super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResultResponse resultResponse, Response response)
	{
		owner.hideProgress();

		if (resultResponse.isSuccess())
		{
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
