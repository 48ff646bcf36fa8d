/*
 * Response model wrapping a ResultResponse field and a list of InactiveMedication entries, both
 * marked with Gson's Expose.
 */
package com.zaldezo.provider.entity.response.medication;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.medication.InactiveMedication;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * Model class for process server response for get inactive medication list
 */
public class InactiveMedicationResponse {
    /**
     * Held as a field rather than inherited, so ResultResponse members are reached through
     * getResult rather than on this object.
     */
    @Expose
    private ResultResponse result;

    /**
     * Null until setInactiveMedications runs.
     */
    @Expose
    private List<InactiveMedication> inactiveMedications;

    public List<InactiveMedication> getInactiveMedications() {
        return inactiveMedications;
    }

    public void setInactiveMedications(List<InactiveMedication> inactiveMedications) {
        this.inactiveMedications = inactiveMedications;
    }

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }
}
