/*
 * Gson-mapped relationship record with six strings (description, languageCode, name, regionCode,
 * sex, title), two ints (displayOrder, relationshipID), an older flag and a nullable relativeAge.
 * All ten fields take part in equals, hashCode and toString, in declaration order.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Relationship {
    @SerializedName("description")
    private String description;
    @SerializedName("displayOrder")
    private int displayOrder;
    @SerializedName("languageCode")
    private String languageCode;
    @SerializedName("name")
    private String name;
    @SerializedName("older")
    private boolean older;
    @SerializedName("regionCode")
    private String regionCode;
    @SerializedName("relationshipID")
    private int relationshipID;
    /**
     * relativeAge is boxed, so null stays distinct from 0 in equals even though both hash to 0.
     */
    @SerializedName("relativeAge")
    private Integer relativeAge;
    @SerializedName("sex")
    private String sex;
    @SerializedName("title")
    private String title;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Relationship) {
                Relationship other = (Relationship) obj;
                if (Intrinsics.areEqual((Object) description, (Object) other.description) && displayOrder == other.displayOrder && Intrinsics.areEqual((Object) languageCode, (Object) other.languageCode) && Intrinsics.areEqual((Object) name, (Object) other.name) && older == other.older && Intrinsics.areEqual((Object) regionCode, (Object) other.regionCode) && relationshipID == other.relationshipID && Intrinsics.areEqual(relativeAge, other.relativeAge) && Intrinsics.areEqual((Object) sex, (Object) other.sex) && Intrinsics.areEqual((Object) title, (Object) other.title))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.description;
        // displayOrder is added right after description's hash is multiplied by 31. So with
        // description null and displayOrder 3, the partial result is 3.
        int result = ((str != null ? str.hashCode() : 0) * 31) + this.displayOrder;

        str = this.languageCode;
        result = (result * 31) + (str != null ? str.hashCode() : 0);

        str = this.name;
        result = (result * 31) + (str != null ? str.hashCode() : 0);

        int older = this.older ? 1 : 0;
        // older adds 1 or 0 rather than Boolean.hashCode's values. Equal objects still hash the
        // same because equals compares the same boolean.
        result = (result * 31) + older;

        str = this.regionCode;
        // regionCode and relationshipID are folded in one expression: multiply, add regionCode's
        // hash, multiply again, then add the id.
        result = ((result * 31) + (str != null ? str.hashCode() : 0)) * 31 + this.relationshipID;

        Integer age = this.relativeAge;
        result = (result * 31) + (age != null ? age.hashCode() : 0);

        str = this.sex;
        result = (result * 31) + (str != null ? str.hashCode() : 0);

        String titleText = this.title;

        return (result * 31) + (titleText != null ? titleText.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Relationship(description=" + this.description + ", displayOrder=" + this.displayOrder + ", languageCode=" + this.languageCode + ", name=" + this.name + ", older=" + this.older + ", regionCode=" + this.regionCode + ", relationshipID=" + this.relationshipID + ", relativeAge=" + this.relativeAge + ", sex=" + this.sex + ", title=" + this.title + ")";
    }
}
