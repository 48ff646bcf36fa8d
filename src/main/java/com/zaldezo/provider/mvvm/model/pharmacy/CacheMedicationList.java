/*
 * Pairs a patient id with that patient's list of medication details and compares such pairs by
 * value.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CacheMedicationList {
    private long patientId;
    private ArrayList<MedicationDetail> medicationList;

    @Override
    public String toString() {
        return "CacheMedicationList(patientId=" + this.patientId + ", medicationList=" + this.medicationList + ")";
    }

    @Override
    public int hashCode() {
        long bits = this.patientId;
        // XOR of the high and low halves turns the 64-bit id into an int, e.g. id 5 gives 5, then
        // 5 × 31 = 155 before the list's hash is added.
        int i = ((int) (bits ^ (bits >>> 32))) * 31;
        ArrayList arrayList = this.medicationList;
        return i + (arrayList != null ? arrayList.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CacheMedicationList) {
                CacheMedicationList cacheMedicationList = (CacheMedicationList) obj;
                // List equality checks elements one by one in order, so it depends on
                // MedicationDetail.equals.
                if (this.patientId == cacheMedicationList.patientId && Intrinsics.areEqual(this.medicationList, cacheMedicationList.medicationList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
