/*
 * Response model extending ResultResponse with one taken percentage.
 */
package com.zaldezo.provider.entity.response.medication;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Model class for process server response for compliance
 */
public class MedicationComplianceResponse extends ResultResponse {
    /**
     * A float, so fractional values such as 87.5 are kept, unlike the int percentages in
     * GetOverallMCResponse.
     */
    @Expose
    private float takenPercentage;

    public float getTakenPercentage() {
        return takenPercentage;
    }

    public void setTakenPercentage(float takenPercentage) {
        this.takenPercentage = takenPercentage;
    }
}
