/*
 * Extends ResultResponse with a list of MedicalSchool entries held in medSchoolList.
 */
package com.zaldezo.provider.entity.response.profile;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.MedicalSchool;

import java.util.ArrayList;

public class MedicalSchoolResponse extends ResultResponse {

    private ArrayList<MedicalSchool> medSchoolList;

    public ArrayList<MedicalSchool> getMedSchoolList() {
        return medSchoolList;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through
     * getMedSchoolList.
     */
    public void setMedSchoolList(ArrayList<MedicalSchool> medSchoolList) {
        this.medSchoolList = medSchoolList;
    }

}
