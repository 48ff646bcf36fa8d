/*
 * Gson-mapped descriptor of a care plan's PDF: file name, URL, guid and store path, all strings
 * that may be null. Value equality and hashing cover all four fields in declaration order.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CarePlanPDFFile {
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileURL")
    private String fileURL;
    @SerializedName("guid")
    private String guid;
    @SerializedName("storePath")
    private String storePath;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CarePlanPDFFile) {
                CarePlanPDFFile other = (CarePlanPDFFile) obj;
                // Any field that is null on one side must also be null on the other for the
                // objects to match.
                if (Intrinsics.areEqual((Object) fileName, (Object) other.fileName) && Intrinsics.areEqual((Object) fileURL, (Object) other.fileURL) && Intrinsics.areEqual((Object) guid, (Object) other.guid) && Intrinsics.areEqual((Object) storePath, (Object) other.storePath))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.fileName;
        // Null fields contribute 0, and zeros stay zero through each *31. So with only storePath
        // set, the hash is just storePath.hashCode().
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.fileURL;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.guid;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        String path = this.storePath;

        return result + (path != null ? path.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CarePlanPDFFile(fileName=" + this.fileName + ", fileURL=" + this.fileURL + ", guid=" + this.guid + ", storePath=" + this.storePath + ")";
    }
}
