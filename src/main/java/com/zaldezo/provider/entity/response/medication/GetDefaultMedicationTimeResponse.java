/*
 * Response model extending ResultResponse with the default medication times as one string.
 */
package com.zaldezo.provider.entity.response.medication;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * Model class for medication default time response
 */
public class GetDefaultMedicationTimeResponse extends ResultResponse {
    /**
     * Kept as a single unparsed string, and null until setDefaultTimes runs.
     */
    private String defaultTimes;

    public GetDefaultMedicationTimeResponse() {
    }

    public String getDefaultTimes() {
        return defaultTimes;
    }

    public void setDefaultTimes(String defaultTimes) {
        this.defaultTimes = defaultTimes;
    }
}
