/*
 * Holds a clinic's id, content link, image, name, office, phone and working hours, but only the id
 * and office have getters. equals, hashCode and toString cover all seven fields, with two nulls
 * counting as equal. getId returns the same value as getClinicID.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Clinic {
    private Long clinicID;
    /**
     * Compared through Content.equals, which looks only at its url.
     */
    private Content content;
    private String imageURL;
    private String name;
    private Office office;
    private String phoneNumber;
    private String workingHour;

    public final Long getClinicID() {
        return this.clinicID;
    }

    public final Office getOffice() {
        return this.office;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Clinic)) {
                return false;
            }
            Clinic clinic = (Clinic) obj;
            if (!(Intrinsics.areEqual(this.clinicID, clinic.clinicID) && Intrinsics.areEqual(this.content, clinic.content) && Intrinsics.areEqual((Object) this.imageURL, (Object) clinic.imageURL) && Intrinsics.areEqual((Object) this.name, (Object) clinic.name) && Intrinsics.areEqual(this.office, clinic.office) && Intrinsics.areEqual((Object) this.phoneNumber, (Object) clinic.phoneNumber) && Intrinsics.areEqual((Object) this.workingHour, (Object) clinic.workingHour))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long clinicID = this.clinicID;
        int i = 0;
        // Works over the seven fields by multiplying the running value by 31 before each next
        // field is added, with nulls adding 0. With only workingHour set, the result equals that
        // string's hash, because it is added last without a multiply.
        int hash1 = (clinicID != null ? clinicID.hashCode() : 0) * 31;
        Content content = this.content;
        int hash2 = (hash1 + (content != null ? content.hashCode() : 0)) * 31;
        String imageURL = this.imageURL;
        int hash3 = (hash2 + (imageURL != null ? imageURL.hashCode() : 0)) * 31;
        String name = this.name;
        int hash4 = (hash3 + (name != null ? name.hashCode() : 0)) * 31;
        Office office = this.office;
        int hash5 = (hash4 + (office != null ? office.hashCode() : 0)) * 31;
        String phoneNumber = this.phoneNumber;
        int hash6 = (hash5 + (phoneNumber != null ? phoneNumber.hashCode() : 0)) * 31;
        String workingHour = this.workingHour;
        if (workingHour != null) {
            i = workingHour.hashCode();
        }
        return hash6 + i;
    }

    @Override
    public String toString() {
        return "Clinic(clinicID=" + this.clinicID + ", content=" + this.content + ", imageURL=" + this.imageURL + ", name=" + this.name + ", office=" + this.office + ", phoneNumber=" + this.phoneNumber + ", workingHour=" + this.workingHour + ")";
    }

    public final Long getId() {
        return getClinicID();
    }
}
