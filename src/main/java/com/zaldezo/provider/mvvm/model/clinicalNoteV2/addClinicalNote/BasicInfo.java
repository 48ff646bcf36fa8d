/*
 * Value holder for a height as an Integer and a weight as a Float, either of which may be null,
 * with value-based equality and a readable toString.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BasicInfo {
    private Integer height;
    private Float weight;

    public BasicInfo(Integer height, Float weight) {
        this.height = height;
        this.weight = weight;
    }

    /**
     * Bit 1 of defaults nulls height and bit 2 nulls weight; the no-argument constructor passes 3,
     * so both start null.
     */
    public BasicInfo(Integer height, Float weight, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? (Integer) null : height, (defaults & 2) != 0 ? (Float) null : weight);
    }

    public BasicInfo() {
        this((Integer) null, (Float) null, 3, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BasicInfo) {
                BasicInfo info = (BasicInfo) other;
                // Intrinsics.areEqual treats two nulls as equal, so two empty BasicInfo objects
                // compare equal.
                if (Intrinsics.areEqual(this.height, info.height) && Intrinsics.areEqual(this.weight, info.weight)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        Integer heightValue = this.height;
        int result = heightValue != null ? heightValue.hashCode() : 0;
        Float weightValue = this.weight;
        // Computes 31 * hash(height) + hash(weight), with null hashing to 0, so equal objects
        // always get equal hashes.
        return result * 31 + (weightValue != null ? weightValue.hashCode() : 0);
    }

    public String toString() {
        return "BasicInfo(height=" + this.height + ", weight=" + this.weight + ")";
    }
}
