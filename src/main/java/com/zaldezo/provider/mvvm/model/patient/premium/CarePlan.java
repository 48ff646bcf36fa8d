/*
 * Gson-mapped record of one care plan: an id, an Ecp, a published timestamp, a seen flag, a URL
 * and a nested PDF file descriptor. equals, hashCode and toString all walk the same six fields in
 * the same order, so equal plans always hash alike. A new field must be added to all three to keep
 * that true.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CarePlan {
    @SerializedName("carePlanID")
    private String carePlanID;
    @SerializedName("ecp")
    private Ecp ecp;
    @SerializedName("publishedDate")
    private long publishedDate;
    @SerializedName("seen")
    private boolean seen;
    @SerializedName("carePlanURL")
    private String carePlanURL;
    @SerializedName("carePlanPDFFile")
    private CarePlanPDFFile carePlanPDFFile;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CarePlan) {
                CarePlan other = (CarePlan) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so ecp
                // and carePlanPDFFile compare through their own equals methods rather than by
                // reference.
                if (Intrinsics.areEqual((Object) carePlanID, (Object) other.carePlanID) && Intrinsics.areEqual(ecp, other.ecp) && publishedDate == other.publishedDate && seen == other.seen && Intrinsics.areEqual((Object) carePlanURL, (Object) other.carePlanURL) && Intrinsics.areEqual(carePlanPDFFile, other.carePlanPDFFile))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.carePlanID;
        int result = (str != null ? str.hashCode() : 0) * 31;
        Ecp ecp = this.ecp;
        result = (result + (ecp != null ? ecp.hashCode() : 0)) * 31;
        long published = this.publishedDate;
        // The long folds its high 32 bits into the low ones, so publishedDate 5 adds 5 ^ 0 = 5.
        // seen then adds 1 or 0 before the next multiply by 31.
        result = ((result + ((int) (published ^ (published >>> 32)))) * 31 + (this.seen ? 1 : 0)) * 31;
        str = this.carePlanURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        CarePlanPDFFile pdfFile = this.carePlanPDFFile;

        return result + (pdfFile != null ? pdfFile.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CarePlan(carePlanID=" + this.carePlanID + ", ecp=" + this.ecp + ", publishedDate=" + this.publishedDate + ", seen=" + this.seen + ", carePlanURL=" + this.carePlanURL + ", carePlanPDFFile=" + this.carePlanPDFFile + ")";
    }
}
