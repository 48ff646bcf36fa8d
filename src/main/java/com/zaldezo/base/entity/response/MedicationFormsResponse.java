/*
 * Pairs a list of medication forms with a result object held as a field rather than inherited, so
 * status is read through getResult().
 */
package com.zaldezo.base.entity.response;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.model.MedicationForm;

import java.util.List;

public class MedicationFormsResponse {

    /**
     * Null until set; no empty list is substituted.
     */
    @Expose
    private List<MedicationForm> medicationForms;

    @Expose
    private ResultResponse result;

    public List<MedicationForm> getMedicationForms() {
        return medicationForms;
    }

    public void setMedicationForms(List<MedicationForm> medicationForms) {
        this.medicationForms = medicationForms;
    }

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }
}
