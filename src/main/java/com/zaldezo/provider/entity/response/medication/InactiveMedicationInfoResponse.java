/*
 * Response model pairing a ResultResponse, held as a field rather than inherited, with one
 * inactive Medication.
 */
package com.zaldezo.provider.entity.response.medication;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.medication.Medication;
import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Model class for processing server response for get inactive medication info
 */
public class InactiveMedicationInfoResponse {
    /**
     * Both fields carry Gson's Expose, so they take part in Gson conversion when Gson is set to
     * handle only exposed fields; each stays null until set.
     */
    @Expose
    private ResultResponse result;
    @Expose
    private Medication inActiveMedication;

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

    public Medication getInActiveMedication() {
        return inActiveMedication;
    }

    public void setInActiveMedication(Medication inActiveMedication) {
        this.inActiveMedication = inActiveMedication;
    }
}
