/*
 * Wraps a medication search reply read from the JSON keys data, message and success: a list of
 * MedicationSearchItem results, a status message and a boxed success flag. Any of the three may be
 * null, because the main constructor stores them unchecked. The no-argument constructor uses mask
 * 7, which leaves data and success null but sets message to the empty string. Callers need to
 * check getSuccess and getData for null before unboxing or iterating.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationSearchResponse {
    @SerializedName(value = "data")
    private final List<MedicationSearchItem> data;


    @SerializedName(value = "message")
    private final String message;

    @SerializedName(value = "success")
    private final Boolean success;

    public final List<MedicationSearchItem> getData() {
        return data;
    }

    /**
     * Returns a boxed Boolean that may be null. Unboxing it without a check would throw
     * NullPointerException.
     */
    public final Boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public MedicationSearchResponse() {
        this(null, null, null, 7, null);
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationSearchResponse) {
                MedicationSearchResponse medicationSearchRes = (MedicationSearchResponse) obj;
                if (Intrinsics.areEqual(this.data, medicationSearchRes.data) && Intrinsics.areEqual(this.success, medicationSearchRes.success) && Intrinsics.areEqual(this.message, medicationSearchRes.message)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<MedicationSearchItem> data = this.data;
        int dataHash = data != null ? data.hashCode() : 0;
        Boolean success = this.success;
        int successHash = success != null ? success.hashCode() : 0;
        String message = this.message;
        // Combines success + data * 31 and then multiplies by 31, which gives the same result as
        // data * 31 + success. Example: data null, success true (hash 1231), message null gives
        // (1231 + 0) * 31 + 0 = 38161.
        return (((successHash + (dataHash * 31)) * 31) + (message != null ? message.hashCode() : 0));
    }


    @Override
    public String toString() {
        return "MedicationSearchResponse(data=" + this.data + ", success=" + this.success + ", message=" + this.message + ")";
    }


    public MedicationSearchResponse(List<MedicationSearchItem> data, Boolean success, String message) {
        this.data = data;
        this.success = success;
        this.message = message;
    }


    public MedicationSearchResponse(List data, Boolean success, String message, int mask, DefaultConstructorMarker marker) {
        // When bit 4 is set, message defaults to the empty string rather than null, unlike the
        // other two fields.
        this((mask & 1) != 0 ? (List) null : data, (mask & 2) != 0 ? (Boolean) null : success, (mask & 4) != 0 ? "" : message);
    }
}
