/*
 * Value holder for diastolic and systolic readings as nullable Integers, compared and hashed by
 * both values.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.Intrinsics;

public final class BloodPressure {
    private Integer diastolic;
    private Integer systolic;

    /**
     * Argument order is diastolic first, then systolic; swapping them yields a different, unequal
     * object.
     */
    public BloodPressure(Integer diastolic, Integer systolic) {
        this.diastolic = diastolic;
        this.systolic = systolic;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BloodPressure) {
                BloodPressure pressure = (BloodPressure) other;
                if (Intrinsics.areEqual(this.diastolic, pressure.diastolic) && Intrinsics.areEqual(this.systolic, pressure.systolic)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        Integer diastolicValue = this.diastolic;
        int result = diastolicValue != null ? diastolicValue.hashCode() : 0;
        Integer systolicValue = this.systolic;
        // For example diastolic 80 and systolic 120 give 80 * 31 + 120 = 2600, since
        // Integer.hashCode is the value itself; a null part counts as 0.
        return result * 31 + (systolicValue != null ? systolicValue.hashCode() : 0);
    }

    public String toString() {
        return "BloodPressure(diastolic=" + this.diastolic + ", systolic=" + this.systolic + ")";
    }
}
