/*
 * Value holder for a user's identity: avatar, birth-date text, name parts, gender and a numeric
 * id, with equality and hashing over all seven fields. Only the id has a getter. After the no-arg
 * constructor every field is null, and the class itself offers no setter.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.zaldezo.provider.mvvm.model.common.Avatar;

import kotlin.jvm.internal.Intrinsics;

public final class MasterUser {
    private Avatar avatar;
    private String dob;
    private String firstName;
    private String fullName;
    private String gender;
    private String lastName;
    private Long userID;

    public MasterUser() {
    }

    public final Long getUserID() {
        return userID;
    }

    /**
     * The instanceof check limits equality to MasterUser, so a Patient holding identical values is
     * never equal to it. The avatar comparison relies on Avatar's own equals.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof MasterUser)) {
                final MasterUser user = (MasterUser) object;
                if (Intrinsics.areEqual(avatar, user.avatar) && Intrinsics.areEqual((Object) dob, (Object) user.dob) && Intrinsics.areEqual((Object) firstName, (Object) user.firstName) && Intrinsics.areEqual((Object) fullName, (Object) user.fullName) && Intrinsics.areEqual((Object) gender, (Object) user.gender) && Intrinsics.areEqual((Object) lastName, (Object) user.lastName) && Intrinsics.areEqual(userID, user.userID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold in field order from avatar to userID, with null counting as 0. Example: with
     * only userID = 7 set, the Long hash of 7 is 7, so the result is 7. With only avatar set, at
     * hash h, the result is h * 31^6, wrapping on int overflow.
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
        return "MasterUser(avatar=" + avatar + ", dob=" + dob + ", firstName=" + firstName + ", fullName=" + fullName + ", gender=" + gender + ", lastName=" + lastName + ", userID=" + userID + ")";
    }
}
