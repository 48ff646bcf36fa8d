/*
 * Gson-mapped delivery record. The actual delivery date and eUserID are primitive longs, while
 * eUserPackageID, eUserPregnancyID, expectedDeliveryDate and preferredOBGYN are nullable boxed
 * values. Equality and hashing cover all six fields in declaration order.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Edd {
    /**
     * This field and eUserID are primitives, so they hold 0 when no value is supplied rather than
     * null, unlike the boxed fields below.
     */
    @SerializedName("actualDeliveryDate")
    private long actualDeliveryDate;
    @SerializedName("eUserID")
    private long eUserID;
    @SerializedName("eUserPackageID")
    private Long eUserPackageID;
    @SerializedName("eUserPregnancyID")
    private Long eUserPregnancyID;
    @SerializedName("expectedDeliveryDate")
    private Long expectedDeliveryDate;
    @SerializedName("preferredOBGYN")
    private Integer preferredOBGYN;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Edd) {
                Edd other = (Edd) obj;
                // Primitives compare with ==, while boxed Long and Integer compare through
                // areEqual, which compares by value. Two separately boxed equal ids therefore
                // still match.
                if (actualDeliveryDate == other.actualDeliveryDate && eUserID == other.eUserID && Intrinsics.areEqual(eUserPackageID, other.eUserPackageID) && Intrinsics.areEqual(eUserPregnancyID, other.eUserPregnancyID) && Intrinsics.areEqual(expectedDeliveryDate, other.expectedDeliveryDate) && Intrinsics.areEqual(preferredOBGYN, other.preferredOBGYN))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long value = this.actualDeliveryDate;
        // This is the same fold Long.hashCode uses: actualDeliveryDate 5 gives 5 ^ 0 = 5.
        // Multiplying by 31 before each later addition keeps field order significant.
        int result = (int) (value ^ (value >>> 32));

        value = this.eUserID;
        result = (result * 31) + ((int) (value ^ (value >>> 32)));

        Long boxed = this.eUserPackageID;
        // A null boxed value and a boxed 0 both contribute 0 here, even though equals tells them
        // apart.
        result = (result * 31) + (boxed != null ? boxed.hashCode() : 0);

        boxed = this.eUserPregnancyID;
        result = (result * 31) + (boxed != null ? boxed.hashCode() : 0);

        boxed = this.expectedDeliveryDate;
        result = (result * 31) + (boxed != null ? boxed.hashCode() : 0);

        Integer obgyn = this.preferredOBGYN;

        return (result * 31) + (obgyn != null ? obgyn.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Edd(actualDeliveryDate=" + this.actualDeliveryDate + ", eUserID=" + this.eUserID + ", eUserPackageID=" + this.eUserPackageID + ", eUserPregnancyID=" + this.eUserPregnancyID + ", expectedDeliveryDate=" + this.expectedDeliveryDate + ", preferredOBGYN=" + this.preferredOBGYN + ")";
    }
}
