/*
 * Extends ResultResponse with a list of Insurance entries that has a getter but no setter in this
 * class.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.Insurance;

import java.util.ArrayList;

public class InsurancesResponse extends ResultResponse {

    private ArrayList<Insurance> insurances;

    public ArrayList<Insurance> getInsurances() {
        return insurances;
    }

}
