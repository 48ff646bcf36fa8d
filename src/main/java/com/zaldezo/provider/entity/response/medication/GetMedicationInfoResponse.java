/*
 * Response model for medication forms that holds a ResultResponse as a field instead of extending
 * it, next to a list of MedicationInfor entries, each a form name, a numeric form ID and a local
 * form name.
 */
package com.zaldezo.provider.entity.response.medication;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

/**
 * Model class for getting medication detail response
 */
public class GetMedicationInfoResponse {

    /**
     * Gson's Expose marks the field, so it is read and written when Gson is set to handle only
     * exposed fields; the list below is marked the same way.
     */
    @Expose
    private ResultResponse result;
    @Expose
    private ArrayList<MedicationInfor> formNames;

    public ResultResponse getResult() {
        return result;
    }

    public void setResult(ResultResponse result) {
        this.result = result;
    }

    public ArrayList<MedicationInfor> getFormNames() {
        return formNames;
    }

    public void setFormNames(ArrayList<MedicationInfor> formNames) {
        this.formNames = formNames;
    }

    /**
     * An inner, non-static class, so Java code must create it through an enclosing response, as
     * response.new MedicationInfor(...).
     */
    public class MedicationInfor {
        private String formName;
        /**
         * A long, so form IDs beyond the int range still fit.
         */
        private long medicationFormID;
        private String localFormName;

        public MedicationInfor (String formName, long medicationFormID, String localFormName) {
            this.formName = formName;
            this.medicationFormID = medicationFormID;
            this.localFormName = localFormName;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public long getMedicationFormID() {
            return medicationFormID;
        }

        public void setMedicationFormID(long medicationFormID) {
            this.medicationFormID = medicationFormID;
        }

        public String getLocalFormName() {
            return localFormName;
        }

        public void setLocalFormName(String localFormName) {
            this.localFormName = localFormName;
        }
    }
}
