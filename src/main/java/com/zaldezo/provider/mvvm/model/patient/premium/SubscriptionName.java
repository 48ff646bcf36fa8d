/*
 * Gson-mapped set of three nullable strings, color2, sub1 and sub2, compared and hashed field by
 * field in that order.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionName {
    @SerializedName("color2")
    private String color2;
    @SerializedName("sub1")
    private String sub1;
    @SerializedName("sub2")
    private String sub2;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SubscriptionName) {
                SubscriptionName other = (SubscriptionName) obj;
                if (Intrinsics.areEqual((Object) color2, (Object) other.color2) && Intrinsics.areEqual((Object) sub1, (Object) other.sub1) && Intrinsics.areEqual((Object) sub2, (Object) other.sub2))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.color2;
        // The hash starts from color2 and multiplies by 31 before each later field, so order
        // matters. Swapping the values of sub1 and sub2 generally changes the hash, and equals
        // also tells the two apart.
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.sub1;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        String second = this.sub2;

        return result + (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SubscriptionName(color2=" + this.color2 + ", sub1=" + this.sub1 + ", sub2=" + this.sub2 + ")";
    }
}
