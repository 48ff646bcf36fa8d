/*
 * Holds a list of phone countries on top of the ResultResponse fields; the list starts empty
 * rather than null, and the setter stores the caller's list reference without copying it, so later
 * changes to that list show through.
 */
package com.zaldezo.provider.entity.response;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public class PhoneCountryListResponse extends ResultResponse {
    @Expose
    private List<PhoneCountry> phoneCountryList = new ArrayList<PhoneCountry>();

    public List<PhoneCountry> getPhoneCountryList() {
        return phoneCountryList;
    }

    public void setPhoneCountryList(List<PhoneCountry> phoneCountryList) {
        this.phoneCountryList = phoneCountryList;
    }
}
