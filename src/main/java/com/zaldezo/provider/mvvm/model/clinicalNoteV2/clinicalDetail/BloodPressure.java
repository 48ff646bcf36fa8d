/*
 * A blood pressure reading with an id, systolic and diastolic values stored as strings, and a
 * unit; equals, hashCode and toString cover all four fields.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import kotlin.jvm.internal.Intrinsics;

public final class BloodPressure {

    private String diastolic;
    private Integer id;

    private String systolic;

    private String unit;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BloodPressure)) {
            return false;
        }
        BloodPressure bloodPressure = (BloodPressure) obj;
        // Values compare as strings, so "120" and "120.0" differ, and two readings with the same
        // numbers but different ids are not equal.
        return Intrinsics.areEqual(this.diastolic, bloodPressure.diastolic) && Intrinsics.areEqual(this.id, bloodPressure.id)
                && Intrinsics.areEqual(this.systolic, bloodPressure.systolic) && Intrinsics.areEqual(this.unit, bloodPressure.unit);
    }

    @Override
    public int hashCode() {
        String diastolic = this.diastolic;
        int lastHash = 0;
        // Folds the fields with a multiplier of 31 in the order diastolic, id, systolic, unit; a
        // null field adds 0 and int overflow wraps.
        int hashCode = (diastolic != null ? diastolic.hashCode() : 0) * 31;
        Integer id = this.id;
        int hashCode2 = (hashCode + (id != null ? id.hashCode() : 0)) * 31;
        String systolic = this.systolic;
        int hashCode3 = (hashCode2 + (systolic != null ? systolic.hashCode() : 0)) * 31;
        String unit = this.unit;
        if (unit != null) {
            lastHash = unit.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        // The id appears between diastolic and systolic, following the order in which the fields
        // are declared.
        return "BloodPressure(diastolic=" + this.diastolic + ", id=" + this.id + ", systolic=" + this.systolic
                + ", unit=" + this.unit + ")";
    }
}
