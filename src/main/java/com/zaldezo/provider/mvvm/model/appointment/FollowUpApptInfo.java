/*
 * Carries what a follow-up appointment needs: service and service-country IDs, service name, icon
 * URL, the appointment ID and its type. The two ID fields can be read and written under two
 * spellings, ID and Id, which share one field each, so a write through either is seen by both.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpApptInfo {

    private Long serviceID;
    private Long serviceCountryID;
    private String serviceName;
    private String iconURL;
    /**
     * Primitive long, so it is never null and the constructor must always supply a value.
     */
    private long apptID;
    private String apptType;

    public FollowUpApptInfo(Long serviceID,
                            Long serviceCountryID,
                            String serviceName,
                            String iconURL,
                            long apptID,
                            String apptType) {
        // apptType must be non-null and is checked before any field is set; the other reference
        // arguments may be null.
        Intrinsics.checkNotNullParameter(apptType, "apptType");
        this.serviceID = serviceID;
        this.serviceCountryID = serviceCountryID;
        this.serviceName = serviceName;
        this.iconURL = iconURL;
        this.apptID = apptID;
        this.apptType = apptType;
    }

    public final Long getServiceID() {
        return this.serviceID;
    }

    public final void setServiceID(Long serviceID) {
        this.serviceID = serviceID;
    }

    public final Long getServiceCountryID() {
        return this.serviceCountryID;
    }

    public final void setServiceCountryID(Long serviceCountryID) {
        this.serviceCountryID = serviceCountryID;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final String getIconURL() {
        return this.iconURL;
    }

    public final long getApptID() {
        return this.apptID;
    }

    public final String getApptType() {
        return this.apptType;
    }

    // serviceID and serviceCountryID under the names the smart clinic view model uses.
    public final Long getServiceId() {
        return this.serviceID;
    }

    public final void setServiceId(Long serviceId) {
        // Writes the same field as setServiceID.
        this.serviceID = serviceId;
    }

    public final Long getServiceCountryId() {
        return this.serviceCountryID;
    }

    public final void setServiceCountryId(Long serviceCountryId) {
        this.serviceCountryID = serviceCountryId;
    }
}
