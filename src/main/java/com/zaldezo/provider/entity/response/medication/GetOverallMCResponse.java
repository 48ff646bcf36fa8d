/*
 * Response model extending ResultResponse with an overall taken percentage, a count of missed
 * doses and a list of per-date MedicationCompliance entries, each with its own taken percentage.
 */
package com.zaldezo.provider.entity.response.medication;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * Model class for getting overall medication compliance response
 */
public class GetOverallMCResponse extends ResultResponse{

    /**
     * Whole-number percentage for the overall result, separate from the per-date values in
     * MedicationCompliance; no range is enforced.
     */
    private int takenPercentage;
    private int missedDoses;
    /**
     * Null until setMedicationCompliances runs.
     */
    private List<MedicationCompliance> medicationCompliances;

    public GetOverallMCResponse() {
    }

    public int getTakenPercentage() {
        return takenPercentage;
    }

    public void setTakenPercentage(int takenPercentage) {
        this.takenPercentage = takenPercentage;
    }

    public int getMissedDoses() {
        return missedDoses;
    }

    public void setMissedDoses(int missedDoses) {
        this.missedDoses = missedDoses;
    }

    public List<MedicationCompliance> getMedicationCompliances() {
        return medicationCompliances;
    }

    public void setMedicationCompliances(List<MedicationCompliance> medicationCompliances) {
        this.medicationCompliances = medicationCompliances;
    }

    /**
     * Inner, non-static, so each instance needs an enclosing GetOverallMCResponse when created
     * from Java code.
     */
    public class MedicationCompliance {

        /**
         * The date is kept as a plain string, not parsed.
         */
        private String dateFor;
        private int takenPercentage;

        public String getDateFor() {
            return dateFor;
        }

        public void setDateFor(String dateFor) {
            this.dateFor = dateFor;
        }

        public int getTakenPercentage() {
            return takenPercentage;
        }

        public void setTakenPercentage(int takenPercentage) {
            this.takenPercentage = takenPercentage;
        }
    }
}
