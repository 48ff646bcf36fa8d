/*
 * Describes a customer by first name, last name, gender and numeric user id, with value-based
 * equality, hashing and text form. The full constructor requires all three strings to be non-null,
 * and the no-arg constructor fills every field with a default.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Customer {
    private final String firstName, lastName, gender;
    private final int userID;

    @Override
    public String toString() {
        return "Customer(firstName=" + this.firstName + ", lastName=" + this.lastName + ", gender=" + this.gender + ", userID=" + this.userID + ")";
    }

    @Override
    public int hashCode() {
        String str = this.firstName;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.lastName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.gender;
        if (str != null) {
            i = str.hashCode();
        }
        // If the three strings hash to a, b and c, the result is ((a × 31 + b) × 31 + c) × 31 +
        // userID, so field order matters.
        return ((hashCode + i) * 31) + this.userID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Customer) {
                Customer customer = (Customer) obj;
                if (Intrinsics.areEqual(this.firstName, customer.firstName) && Intrinsics.areEqual(this.lastName, customer.lastName) && Intrinsics.areEqual(this.gender, customer.gender) && this.userID == customer.userID) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public Customer(String firstName, String lastName, String gender, int userID) {
        // Each check throws at once if its string is null, so callers who want blanks must pass
        // empty strings or use the defaulting constructor.
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(gender, "gender");
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.userID = userID;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public Customer(String firstName, String lastName, String gender, int userID, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : firstName, (mask & 2) != 0 ? "" : lastName, (mask & 4) != 0 ? "" : gender, (mask & 8) != 0 ? 0 : userID);
    }

    public Customer() {
        // Mask 15 sets bits 1, 2, 4 and 8, so all four arguments are replaced: the strings become
        // empty and userID becomes 0.
        this(null, null, null, 0, 15, null);
    }
}
