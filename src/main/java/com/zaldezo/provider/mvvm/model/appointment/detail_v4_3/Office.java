/*
 * Value holder for an office: address, coordinates, a numeric id and a name. The name can be read
 * through getName but is not used by equals, hashCode or toString, so two offices that differ only
 * in name compare equal.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Office {
    private String address;
    private Double latitude;
    private Double longitude;
    private Integer officeID;
    private String name;

    public Office() {
    }

    public final String getAddress() {
        return address;
    }

    public final String getName() {
        return name;
    }

    /**
     * Null-safe comparison of address, latitude, longitude and officeID only.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Office)) {
                final Office office = (Office) object;
                if (Intrinsics.areEqual((Object) address, (Object) office.address) && Intrinsics.areEqual(latitude, office.latitude) && Intrinsics.areEqual(longitude, office.longitude) && Intrinsics.areEqual(officeID, office.officeID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold of the same four fields, with null counting as 0. With only officeID = 5 set,
     * the result is 5.
     */
    public int hashCode() {
        int nullHash = 0;
        final int addressHash = ((address != null) ? address.hashCode() : 0) * 31;
        final int latitudeHash = (addressHash + ((latitude != null) ? latitude.hashCode() : 0)) * 31;
        final int longitudeHash = (latitudeHash + ((longitude != null) ? longitude.hashCode() : 0)) * 31;

        final int hash;
        if ((officeID) != null) {
            hash = officeID.hashCode();
        } else {
            hash = nullHash;
        }

        final int officeIDHash = longitudeHash + hash;
        return officeIDHash;
    }

    public String toString() {
        return "Office(address=" + address + ", latitude=" + latitude + ", longitude=" + longitude + ", officeID=" + officeID + ")";
    }
}
