/*
 * Plain value holder for a place: a free-text note, an address, a contact and optional
 * coordinates, with field-by-field equality and a matching hash. The class offers no way to set
 * fields, so after the no-arg constructor every field is null.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Location {
    private String additionalNote;
    private String address;
    private String contact;
    private Double latitude;
    private Double longitude;

    public Location() {
    }

    public final String getAdditionalNote() {
        return additionalNote;
    }

    public final String getAddress() {
        return address;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    /**
     * Equal only to another Location whose five fields all match under null-safe equality; a null
     * coordinate equals only another null.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Location)) {
                final Location location = (Location) object;
                if (Intrinsics.areEqual((Object) additionalNote, (Object) location.additionalNote) && Intrinsics.areEqual((Object) address, (Object) location.address) && Intrinsics.areEqual((Object) contact, (Object) location.contact) && Intrinsics.areEqual(latitude, location.latitude) && Intrinsics.areEqual(longitude, location.longitude)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold of the same five fields, with null counting as 0. Example: with only longitude
     * set, the result is longitude.hashCode(); with only additionalNote set, at hash h, it is h *
     * 31^4 = h * 923521.
     */
    public int hashCode() {
        final int additionalNoteHash = ((additionalNote != null) ? additionalNote.hashCode() : 0) * 31;
        final int addressHash = (additionalNoteHash + ((address != null) ? address.hashCode() : 0)) * 31;
        final int contactHash = (addressHash + ((contact != null) ? contact.hashCode() : 0)) * 31;
        final int latitudeHash = (contactHash + ((latitude != null) ? latitude.hashCode() : 0)) * 31;

        final int longitudeHash = latitudeHash + ((longitude != null) ? longitude.hashCode() : 0);
        return longitudeHash;
    }

    public String toString() {
        return "Location(additionalNote=" + additionalNote + ", address=" + address + ", contact=" + contact + ", latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
