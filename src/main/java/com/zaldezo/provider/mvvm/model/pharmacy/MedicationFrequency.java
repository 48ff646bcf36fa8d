/*
 * Describes a dosing schedule as a unit string, a dose count, a route code, a list of integer
 * times and an interval count. The fields are mutable but have no setters. Objects are built
 * through the checked constructor, which rejects a null unit or at, or through the mask
 * constructor, whose five bits swap in empty or zero defaults. equals and hashCode compare every
 * field.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationFrequency {

    private ArrayList<Integer> at;
    private int doses;
    private int every;
    private int route;

    private String unit;

    @Override
    public int hashCode() {
        String unit = this.unit;
        int unitHash = unit != null ? unit.hashCode() : 0;
        ArrayList<Integer> at = this.at;
        int atHash = at != null ? at.hashCode() : 0;

        // Combines unit, doses, route, at and every with factor 31. The list hash depends on
        // element order, so the same times in another order give a different hash and, by equals,
        // an unequal object.
        return (((((((unitHash * 31) + this.doses) * 31) + this.route) * 31) + atHash) * 31) + this.every;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationFrequency) {
                MedicationFrequency medicationFreq = (MedicationFrequency) obj;
                if (Intrinsics.areEqual(this.unit, medicationFreq.unit) && this.doses == medicationFreq.doses && this.route == medicationFreq.route && Intrinsics.areEqual(this.at, medicationFreq.at) && this.every == medicationFreq.every) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public MedicationFrequency(String unit, int doses, int route, ArrayList<Integer> at, int every) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(at, "at");
        this.unit = unit;
        this.doses = doses;
        this.route = route;
        this.at = at;
        this.every = every;
    }

    public MedicationFrequency(String unit, int doses, int route, ArrayList at, int every, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 16 give defaults for unit, doses, route, at and every. at gets a new
        // empty list for each object, so default instances never share a list.
        this((mask & 1) != 0 ? "" : unit, (mask & 2) != 0 ? 0 : doses, (mask & 4) != 0 ? 0 : route, (mask & 8) != 0 ? new ArrayList() : at, (mask & 16) != 0 ? 0 : every);
    }

    public MedicationFrequency() {
        // Mask 31 sets all five bits, giving unit "", zeros and an empty at list.
        this(null, 0, 0, null, 0, 31, null);
    }

    @Override
    public String toString() {
        return "MedicationFrequency(unit=" + this.unit + ", doses=" + this.doses + ", route=" + this.route + ", at=" + this.at + ", every=" + this.every + ")";
    }
}
