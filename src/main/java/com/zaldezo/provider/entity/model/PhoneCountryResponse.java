/*
 * Result response that carries a phone country list. The list starts empty rather than null.
 * @Expose includes it when Gson is configured to serialize only exposed fields.
 */
package com.zaldezo.provider.entity.model;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.PhoneCountry;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public class PhoneCountryResponse extends ResultResponse {
    @Expose
    private List<PhoneCountry> phoneCountryList = new ArrayList<>();

    public List<PhoneCountry> getPhoneCountryList() {
        return phoneCountryList;
    }

    public void setPhoneCountryList(List<PhoneCountry> phoneCountryList) {
        this.phoneCountryList = phoneCountryList;
    }
}
