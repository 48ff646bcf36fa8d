package com.zaldezo.provider.entity.response.vitals;

import com.zaldezo.provider.entity.model.vital.TrackingData;

import java.util.List;

/**
 * Which vitals the patient tracks. Like GetBGStatsResponse, success and message sit at the top.
 */
public class TrackingSettingResponse {
    private Boolean success;
    private String message;
    private List<TrackingData> trackingSelections;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<TrackingData> getTrackingSelections() {
        return trackingSelections;
    }
}
