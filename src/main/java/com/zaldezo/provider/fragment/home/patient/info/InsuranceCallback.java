/*
 * Receives the patient's insurance list for PatientProfileInfoFragment and rebuilds the card
 * container from it. The container is emptied on every outcome. A successful, non-empty list is
 * turned into cards by the fragment, a rejected response shows the server message, and a transport
 * error shows the error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.model.Insurance;
import com.zaldezo.provider.entity.response.patient.InsurancesResponse;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

class InsuranceCallback extends RequestManager.RequestCallback<InsurancesResponse> // 获取 Insurance 信息。
{
    final PatientProfileInfoFragment owner;

    InsuranceCallback(PatientProfileInfoFragment owner, RequestManager requestManager)
    {
        requestManager.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(InsurancesResponse insuranceResponse, Response response)
    {
        // Insurance cards will be dynamically generated and some of them might even be views already existed:
        // remove all child views from that layout.
        owner.rl_patient_insurance_cards.removeAllViews();

        if (insuranceResponse.isSuccess())
        {
            final ArrayList<Insurance> insuranceList = insuranceResponse.getInsurances();
            // A null or empty list on a successful response leaves the container empty, with no
            // message.
            if (insuranceList != null && !insuranceList.isEmpty())
            {
                owner.addInsuranceCards(insuranceList);
            }
        }
        else
        {
            // The container is already cleared above, so a rejected response shows no cards at
            // all.
            owner.showErrorMessage(insuranceResponse.getMessage());
        }
    }

    @Override
    public void onFailure2(RetrofitError error)
    {
        // Clearing here too means a failed reload never leaves earlier cards on screen.
        owner.rl_patient_insurance_cards.removeAllViews();
        owner.showRetrofitErrorDialog(error);
    }
}
