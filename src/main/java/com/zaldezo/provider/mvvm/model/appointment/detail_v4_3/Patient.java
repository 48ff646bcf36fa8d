/*
 * Value holder for the patient on an appointment, carrying the same seven fields as MasterUser,
 * with getters for avatar, full name and id. Fields are null after the no-arg constructor, and the
 * class offers no setter. getUserId is a second spelling that delegates to getUserID.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.zaldezo.provider.mvvm.model.common.Avatar;

import kotlin.jvm.internal.Intrinsics;

public final class Patient {
    private Avatar avatar;
    private String dob;
    private String firstName;
    private String fullName;
    private String gender;
    private String lastName;
    private Long userID;

    public Patient() {
    }

    public final Avatar getAvatar() {
        return this.avatar;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final Long getUserID() {
        return this.userID;
    }

    /**
     * Compares all seven fields null-safely. The instanceof check means a MasterUser with the same
     * values is never equal to a Patient.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Patient)) {
                final Patient patient = (Patient) object;
                if (Intrinsics.areEqual(avatar, patient.avatar) && Intrinsics.areEqual((Object) dob, (Object) patient.dob) && Intrinsics.areEqual((Object) firstName, (Object) patient.firstName) && Intrinsics.areEqual((Object) fullName, (Object) patient.fullName) && Intrinsics.areEqual((Object) gender, (Object) patient.gender) && Intrinsics.areEqual((Object) lastName, (Object) patient.lastName) && Intrinsics.areEqual(userID, patient.userID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold from avatar through userID, with nulls as 0. A Patient and a MasterUser holding
     * the same values therefore produce the same hash even though they are not equal. Example:
     * with only fullName set, at hash h, the result is h * 31^3 = h * 29791.
     */
    public int hashCode() {
        int nullHash = 0;
        final int avatarHash = ((avatar != null) ? avatar.hashCode() : 0) * 31;
        final int dobHash = (avatarHash + ((dob != null) ? dob.hashCode() : 0)) * 31;
        final int firstNameHash = (dobHash + ((firstName != null) ? firstName.hashCode() : 0)) * 31;
        final int fullNameHash = (firstNameHash + ((fullName != null) ? fullName.hashCode() : 0)) * 31;
        final int genderHash = (fullNameHash + ((gender != null) ? gender.hashCode() : 0)) * 31;
        final int lastNameHash = (genderHash + ((lastName != null) ? lastName.hashCode() : 0)) * 31;

        final int hash;
        if ((userID) != null) {
            hash = userID.hashCode();
        } else {
            hash = nullHash;
        }

        final int userIDHash = lastNameHash + hash;
        return userIDHash;
    }

    public String toString() {
        return "Patient(avatar=" + avatar + ", dob=" + dob + ", firstName=" + firstName + ", fullName=" + fullName + ", gender=" + gender + ", lastName=" + lastName + ", userID=" + userID + ")";
    }

    /**
     * Delegates, so both spellings always return the same value.
     */
    public final Long getUserId() {
        return getUserID();
    }
}
