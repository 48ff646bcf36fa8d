/*
 * Pairs a duration's name with an integer value and compares such pairs by value; name must be
 * non-null, and the no-arg constructor yields an empty name and 0.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationDuration {
    private String name;
    private int value;

    @Override
    public String toString() {
        return "MedicationDuration(name=" + this.name + ", value=" + this.value + ")";
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // The result is the name's hash times 31 plus value. A null name counts as 0, so a null
        // name with value 3 hashes to 3.
        return ((str != null ? str.hashCode() : 0) * 31) + this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationDuration) {
                MedicationDuration medicationDuration = (MedicationDuration) obj;
                if (Intrinsics.areEqual(this.name, medicationDuration.name) && this.value == medicationDuration.value) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public MedicationDuration(String name, int value) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.value = value;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public MedicationDuration(String name, int value, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? 0 : value);
    }

    public MedicationDuration() {
        // Mask 3 sets bits 1 and 2, so both name and value take their defaults.
        this(null, 0, 3, null);
    }
}
