/*
 * Holds a service whose four fields may each be null; equals, hashCode and toString all cover the
 * same four fields, and only the name and icon URL have accessors.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class Service {
    private Long serviceID = null;
    private Long serviceCountryID = null;
    private String serviceName = null;
    private String iconURL = null;

    public final String getServiceName() {
        return serviceName;
    }

    public final String getIconURL() {
        return iconURL;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Service)) return false;

        Service other = (Service) obj;
        // Intrinsics.areEqual compares the boxed ids by value rather than by reference, and two
        // nulls count as equal.
        return Intrinsics.areEqual(serviceID, other.serviceID)
                && Intrinsics.areEqual(serviceCountryID, other.serviceCountryID)
                && Intrinsics.areEqual(serviceName, other.serviceName)
                && Intrinsics.areEqual(iconURL, other.iconURL);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so a Service with every field null hashes to 0 and equals any
        // other all-null Service.
        int result = serviceID != null ? serviceID.hashCode() : 0;
        result = 31 * result + (serviceCountryID != null ? serviceCountryID.hashCode() : 0);
        result = 31 * result + (serviceName != null ? serviceName.hashCode() : 0);
        result = 31 * result + (iconURL != null ? iconURL.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Service(serviceID=" + serviceID + ", serviceCountryID=" + serviceCountryID + ", serviceName=" + serviceName + ", iconURL=" + iconURL + ")";
    }
}
