/*
 * Gson-mapped primary user with an image URL and a numeric user id, in addition to the name fields
 * inherited from User.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PrimaryUser extends User {
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("userID")
    private int userID;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PrimaryUser) {
                PrimaryUser other = (PrimaryUser) obj;
                // Only imageURL and userID are compared; the inherited User name fields take no
                // part in equality or hashing.
                if (Intrinsics.areEqual((Object) imageURL, (Object) other.imageURL) && userID == other.userID)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.imageURL;

        // Example: a null imageURL with userID 7 gives 0*31 + 7 = 7.
        return ((str != null ? str.hashCode() : 0) * 31) + this.userID;
    }

    @Override
    public String toString() {
        return "PrimaryUser(imageURL=" + this.imageURL + ", userID=" + this.userID + ")";
    }

}
