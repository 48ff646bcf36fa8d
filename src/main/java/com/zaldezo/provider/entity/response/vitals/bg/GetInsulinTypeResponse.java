/*
 * Holds the insulin types list returned in a response together with a nested result object, both
 * exposed to Gson and reached through plain getters and setters.
 */
package com.zaldezo.provider.entity.response.vitals.bg;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.vital.bg.InsulinType;

import java.util.List;

public class GetInsulinTypeResponse {

    /**
     * Null when the response has no "result" key.
     */
    @Expose
    private ResultResponse result;
    @Expose
    private List<InsulinType> insulinTypes;


    public List<InsulinType> getInsulinTypes() {
        return insulinTypes;
    }

    public void setInsulinTypes(List<InsulinType> insulinTypes) {
        this.insulinTypes = insulinTypes;
    }

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }
}
