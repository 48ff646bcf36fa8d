/*
 * Gson-mapped covered member: profile strings, a numeric id, a list of CarePlan entries, a
 * Relationship and an Edd. Equality is deep: carePlans is compared element by element through
 * CarePlan.equals, and relationship and edd through their own equals. Two members therefore match
 * only if every nested value matches. hashCode mixes the same nine fields in the same order, using
 * multiplier 31.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CoverMember {
    @SerializedName("carePlans")
    private List<CarePlan> carePlans;
    @SerializedName("dob")
    private String dob;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("id")
    private int id;
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("addCarePlanURL")
    private String addCarePlanURL;
    @SerializedName("relationship")
    private Relationship relationship;
    @SerializedName("edd")
    private Edd edd;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CoverMember) {
                CoverMember other = (CoverMember) obj;
                // carePlans is compared with List.equals, so element order matters and a null list
                // never equals an empty one.
                if (Intrinsics.areEqual(carePlans, other.carePlans) && Intrinsics.areEqual((Object) dob, (Object) other.dob) && Intrinsics.areEqual((Object) fullName, (Object) other.fullName) && Intrinsics.areEqual((Object) gender, (Object) other.gender) && id == other.id && Intrinsics.areEqual((Object) imageURL, (Object) other.imageURL) && Intrinsics.areEqual((Object) addCarePlanURL, (Object) other.addCarePlanURL) && Intrinsics.areEqual(relationship, other.relationship) && Intrinsics.areEqual(edd, other.edd))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<CarePlan> list = this.carePlans;
        // A null list contributes 0, but an empty list contributes 1, which is the hash of an
        // empty List. The two therefore hash differently as well as comparing unequal.
        int result = (list != null ? list.hashCode() : 0) * 31;
        String str = this.dob;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.fullName;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.gender;
        // id is a primitive int and is added as its own value, so id 42 adds 42 before the
        // following *31.
        result = ((result + (str != null ? str.hashCode() : 0)) * 31 + this.id) * 31;
        str = this.imageURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.addCarePlanURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        Relationship relation = this.relationship;
        result = (result + (relation != null ? relation.hashCode() : 0)) * 31;
        Edd delivery = this.edd;

        return result + (delivery != null ? delivery.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CoverMember(carePlans=" + this.carePlans + ", dob=" + this.dob + ", fullName=" + this.fullName + ", gender=" + this.gender + ", id=" + this.id + ", imageURL=" + this.imageURL + ", addCarePlanURL=" + this.addCarePlanURL + ", relationship=" + this.relationship + ", edd=" + this.edd + ")";
    }
}
