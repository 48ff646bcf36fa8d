/*
 * Holds one tracking-data entry as three strings: a type ID fixed at construction, plus a created
 * date and display order that stay null until their setters run.
 */
package com.zaldezo.provider.entity.model.vital;

import com.google.gson.annotations.Expose;

public class TrackingData {
    @Expose
    private String trackingDataTypeID;
    @Expose
    private String createdDate;
    @Expose
    private String displayOrder;

    public TrackingData(String trackingDataTypeID) {
        this.trackingDataTypeID = trackingDataTypeID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getTrackingDataTypeID() {
        return trackingDataTypeID;
    }

    public void setTrackingDataTypeID(String trackingDataTypeID) {
        this.trackingDataTypeID = trackingDataTypeID;
    }

}
