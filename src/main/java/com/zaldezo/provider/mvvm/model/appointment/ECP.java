/*
 * Holds a person's role, name parts, user ID, image references and phone details, and derives a
 * display name from the name fields through NameFormatter. All ten fields are final and set only
 * by the ten-argument constructor; the no-argument and masked constructors both funnel into it.
 * equals and hashCode cover every field, giving value equality.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import com.zaldezo.provider.mvvm.utils.NameFormatter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ECP {
    private final String roleType;
    private final String title;
    private final String firstName;
    private final String lastName;
    private final String fullName;
    private final Long userID;
    private final String imageURL;
    private final String imageGUID;
    private final String phoneCountryCode;
    private final String phoneNumber;

    public ECP() {
        // Mask 1023 is 2^10 - 1, one bit per argument, so the masked constructor passes null for
        // all ten; the arguments here are null anyway, and the trailing null is the marker, which
        // is not read.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    public final String getImageURL() {
        return this.imageURL;
    }

    public final String getDisplayName() {
        // Hands fullName, title, firstName and lastName to NameFormatter in that order; the result
        // depends entirely on that formatter, and nothing is cached.
        return NameFormatter.INSTANCE.formatName(this.fullName, this.title, this.firstName, this.lastName);
    }

    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise all ten fields must match, two nulls
        // counting as a match, phone fields included.
        if (this != obj) {
            if (!(obj instanceof ECP)) {
                return false;
            }
            ECP ecp = (ECP) obj;
            if (!Intrinsics.areEqual((Object) this.roleType, (Object) ecp.roleType) ||
                    !Intrinsics.areEqual((Object) this.title, (Object) ecp.title) ||
                    !Intrinsics.areEqual((Object) this.firstName, (Object) ecp.firstName) ||
                    !Intrinsics.areEqual((Object) this.lastName, (Object) ecp.lastName) ||
                    !Intrinsics.areEqual((Object) this.fullName, (Object) ecp.fullName) ||
                    !Intrinsics.areEqual(this.userID, ecp.userID) ||
                    !Intrinsics.areEqual((Object) this.imageURL, (Object) ecp.imageURL) ||
                    !Intrinsics.areEqual((Object) this.imageGUID, (Object) ecp.imageGUID) ||
                    !Intrinsics.areEqual((Object) this.phoneCountryCode, (Object) ecp.phoneCountryCode) ||
                    !Intrinsics.areEqual((Object) this.phoneNumber, (Object) ecp.phoneNumber)) return false;
        }
        return true;
    }

    public int hashCode() {
        String roleType = this.roleType;
        int i = 0;
        // Running hash times 31 plus each field's hash, nulls adding 0, overflow wrapping. With
        // only phoneNumber set the result is phoneNumber.hashCode(), because the earlier nine
        // terms are all 0 and the last field is added without a multiply.
        int hashCode = (roleType != null ? roleType.hashCode() : 0) * 31;
        String title = this.title;
        int hashCode2 = (hashCode + (title != null ? title.hashCode() : 0)) * 31;
        String firstName = this.firstName;
        int hashCode3 = (hashCode2 + (firstName != null ? firstName.hashCode() : 0)) * 31;
        String lastName = this.lastName;
        int hashCode4 = (hashCode3 + (lastName != null ? lastName.hashCode() : 0)) * 31;
        String fullName = this.fullName;
        int hashCode5 = (hashCode4 + (fullName != null ? fullName.hashCode() : 0)) * 31;
        Long userID = this.userID;
        int hashCode6 = (hashCode5 + (userID != null ? userID.hashCode() : 0)) * 31;
        String imageURL = this.imageURL;
        int hashCode7 = (hashCode6 + (imageURL != null ? imageURL.hashCode() : 0)) * 31;
        String imageGUID = this.imageGUID;
        int hashCode8 = (hashCode7 + (imageGUID != null ? imageGUID.hashCode() : 0)) * 31;
        String phoneCountryCode = this.phoneCountryCode;
        int hashCode9 = (hashCode8 + (phoneCountryCode != null ? phoneCountryCode.hashCode() : 0)) * 31;
        String phoneNumber = this.phoneNumber;
        if (phoneNumber != null) {
            i = phoneNumber.hashCode();
        }
        return hashCode9 + i;
    }

    public final String toString() {
        // Prints every field, phone number and image references included, in declaration order.
        return "ECP(roleType=" + this.roleType + ", title=" + this.title + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", fullName=" + this.fullName + ", userID=" + this.userID + ", imageURL=" + this.imageURL + ", imageGUID=" + this.imageGUID + ", phoneCountryCode=" + this.phoneCountryCode + ", phoneNumber=" + this.phoneNumber + ")";
    }

    /**
     * Stores every argument without checks; any may be null.
     */
    public ECP(String roleType, String title, String firstName, String lastName, String fullName, Long userID, String imageURL, String imageGUID, String phoneCountryCode, String phoneNumber) {
        this.roleType = roleType;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.userID = userID;
        this.imageURL = imageURL;
        this.imageGUID = imageGUID;
        this.phoneCountryCode = phoneCountryCode;
        this.phoneNumber = phoneNumber;
    }

    // Each set bit in mask replaces the matching argument with null
    public ECP(String roleType, String title, String firstName, String lastName, String fullName, Long userID, String imageURL, String imageGUID, String phoneCountryCode, String phoneNumber, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls roleType, then each higher power of two the next argument, up to 512 for
        // phoneNumber. Mask 96, that is 32 + 64, nulls userID and imageURL and keeps the other
        // eight.
        this((mask & 1) != 0 ? null : roleType, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : firstName, (mask & 8) != 0 ? null : lastName, (mask & 16) != 0 ? null : fullName, (mask & 32) != 0 ? null : userID, (mask & 64) != 0 ? null : imageURL, (mask & 128) != 0 ? null : imageGUID, (mask & 256) != 0 ? null : phoneCountryCode, (mask & 512) != 0 ? null : phoneNumber);
    }
}
