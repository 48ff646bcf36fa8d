/*
 * Wraps one MedicalCode as a ResultResponse payload, exposed read-only through getData.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import com.zaldezo.base.entity.response.ResultResponse;

import kotlin.jvm.internal.Intrinsics;

public final class MedicalCodeRespone extends ResultResponse {

    private MedicalCode data;

    public final MedicalCode getData() {
        return this.data;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof MedicalCodeRespone)) {
                return false;
            }
            // Only data is compared, via MedicalCode.equals, so state inherited from
            // ResultResponse does not affect equality or the hash.
            if (!Intrinsics.areEqual(this.data, ((MedicalCodeRespone) obj).data)) return false;
        }
        return true;
    }

    public int hashCode() {
        MedicalCode medicalCode = this.data;
        // A null data hashes to 0.
        return medicalCode != null ? medicalCode.hashCode() : 0;
    }

    public final String toString() {
        return "MedicalCodeRespone(data=" + this.data + ")";
    }
}
