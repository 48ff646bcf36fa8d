/*
 * Represents a doctor by name parts, title, user id and image URL, with value-based equality and
 * hashing. Its full constructor accepts null for every string. NameFormatter builds the display
 * name from the title and the two names.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.zaldezo.provider.mvvm.utils.NameFormatter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Doctor {
    private final String firstName, lastName, title;
    private final int userID;
    private final String imageURL;

    public final String getFullName() {
        // Passes an empty string as the first part, then title, first name and last name; the
        // formatting itself happens in NameFormatter.
        return NameFormatter.INSTANCE.formatName("", this.title, this.firstName, this.lastName);
    }

    public final String getImageURL() {
        return this.imageURL;
    }

    public final int getUserID() {
        return this.userID;
    }

    @Override
    public String toString() {
        return "Doctor(firstName=" + this.firstName + ", lastName=" + this.lastName + ", title=" + this.title + ", userID=" + this.userID + ", imageURL=" + this.imageURL + ")";
    }

    @Override
    public int hashCode() {
        String str = this.firstName;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.lastName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.title;
        // userID enters the hash between title and imageURL, in the same order as the constructor
        // parameters. equals and hashCode must keep covering the same fields.
        hashCode = (((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.userID) * 31;
        str = this.imageURL;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Doctor) {
                Doctor doctor = (Doctor) obj;
                // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal
                // and never calls equals on a null field.
                if (Intrinsics.areEqual(this.firstName, doctor.firstName) && Intrinsics.areEqual(this.lastName, doctor.lastName) && Intrinsics.areEqual(this.title, doctor.title) && this.userID == doctor.userID && Intrinsics.areEqual(this.imageURL, doctor.imageURL)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public Doctor(String firstName, String lastName, String title, int userID, String imageURL) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.userID = userID;
        this.imageURL = imageURL;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public Doctor(String firstName, String lastName, String title, int userID, String imageURL, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : firstName, (mask & 2) != 0 ? "" : lastName, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? 0 : userID, (mask & 16) != 0 ? (String) null : imageURL);
    }

    public Doctor() {
        // Mask 31 replaces all five arguments: the three name strings become empty, userID becomes
        // 0 and imageURL becomes null.
        this(null, null, null, 0, null, 31, null);
    }
}
