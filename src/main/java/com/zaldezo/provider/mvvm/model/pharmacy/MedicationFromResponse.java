/*
 * Pairs a DataResponse result with a list of MedicationForm entries and gives the pair value
 * semantics through equals, hashCode and toString. No constructor or setter is declared, and every
 * method here accepts null in either field.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MedicationFromResponse {

    private ArrayList<MedicationForm> medicationForms;


    private DataResponse result;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationFromResponse) {
                MedicationFromResponse medicationFromRes = (MedicationFromResponse) obj;
                // List equality compares the MedicationForm elements pairwise with their equals,
                // so a difference in any element's isSelected flag makes two responses unequal.
                if (Intrinsics.areEqual(this.result, medicationFromRes.result) && Intrinsics.areEqual(this.medicationForms, medicationFromRes.medicationForms)) {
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
        DataResponse result = this.result;
        int formsHash = 0;
        int resultHash = result != null ? result.hashCode() : 0;
        ArrayList<MedicationForm> medicationForms = this.medicationForms;
        if (medicationForms != null) {
            formsHash = medicationForms.hashCode();
        }
        // Example: a null result and a null list give 0 * 31 + 0 = 0.
        return (resultHash * 31) + formsHash;
    }

    @Override
    public String toString() {
        return "MedicationFromResponse(result=" + this.result + ", medicationForms=" + this.medicationForms + ")";
    }

}
