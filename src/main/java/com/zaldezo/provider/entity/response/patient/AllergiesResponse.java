/*
 * Extends ResultResponse with a list of Allergy entries; the list has a getter but no setter in
 * this class.
 */
package com.zaldezo.provider.entity.response.patient;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.patient.Allergy;

import java.util.ArrayList;

public class AllergiesResponse extends ResultResponse {

    private ArrayList<Allergy> allergies;

    public ArrayList<Allergy> getAllergies() {
        return allergies;
    }

}
