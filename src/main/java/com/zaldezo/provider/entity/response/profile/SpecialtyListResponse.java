/*
 * Extends ResultResponse with a list of Specialty entries.
 */
package com.zaldezo.provider.entity.response.profile;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.Specialty;

import java.util.ArrayList;

public class SpecialtyListResponse extends ResultResponse {

    private ArrayList<Specialty> specialtyList;

    public ArrayList<Specialty> getSpecialtyList() {
        return specialtyList;
    }

    /**
     * Keeps the passed list by reference; getSpecialtyList returns that same list, not a copy.
     */
    public void setSpecialtyList(ArrayList<Specialty> specialtyList) {
        this.specialtyList = specialtyList;
    }

}
