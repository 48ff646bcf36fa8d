/*
 * Value holder for an offered service: clinic-level and service-level ids, an icon address and a
 * display name. getName and getIconUrl are alternate spellings that delegate to getServiceName and
 * getIconURL. clinicServiceID has no getter but still takes part in equals and hashCode.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Service {
    private Long clinicServiceID;
    private String iconURL;
    private Long serviceID;
    private String serviceName;

    public Service() {
    }

    public final String getIconURL() {
        return iconURL;
    }

    public final Long getServiceID() {
        return serviceID;
    }

    public final String getServiceName() {
        return serviceName;
    }

    /**
     * Null-safe comparison of all four fields, in declaration order.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Service)) {
                final Service service = (Service) object;
                if (Intrinsics.areEqual(clinicServiceID, service.clinicServiceID) && Intrinsics.areEqual((Object) iconURL, (Object) service.iconURL) && Intrinsics.areEqual(serviceID, service.serviceID) && Intrinsics.areEqual((Object) serviceName, (Object) service.serviceName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold with nulls as 0. With only serviceID = 3 set, the result is 3 * 31 = 93,
     * because serviceName is added after the last multiply.
     */
    public int hashCode() {
        final int clinicServiceIDHash = ((clinicServiceID != null) ? clinicServiceID.hashCode() : 0) * 31;
        final int iconURLHash = (clinicServiceIDHash + ((iconURL != null) ? iconURL.hashCode() : 0)) * 31;
        final int serviceIDHash = (iconURLHash + ((serviceID != null) ? serviceID.hashCode() : 0)) * 31;

        final int serviceNameHash = serviceIDHash + ((serviceName != null) ? serviceName.hashCode() : 0);
        return serviceNameHash;
    }

    public String toString() {
        return "Service(clinicServiceID=" + clinicServiceID + ", iconURL=" + iconURL + ", serviceID=" + serviceID + ", serviceName=" + serviceName + ")";
    }

    /**
     * Delegates, so it always matches getServiceName.
     */
    public final String getName() {
        return getServiceName();
    }

    public final String getIconUrl() {
        return getIconURL();
    }
}
