/*
 * Pairs a height reading and a weight reading, each a VitalUnit, and gives the pair value equality
 * over both.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;

import kotlin.jvm.internal.Intrinsics;

public final class BasicInfo {

    private VitalUnit height;

    private VitalUnit weight;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BasicInfo)) {
            return false;
        }
        BasicInfo basicInfo = (BasicInfo) obj;
        // Relies on VitalUnit.equals for each side; two nulls count as equal.
        return Intrinsics.areEqual(this.height, basicInfo.height) && Intrinsics.areEqual(this.weight, basicInfo.weight);
    }

    @Override
    public int hashCode() {
        VitalUnit height = this.height;
        int lastHash = 0;
        // The result is hash(height) * 31 + hash(weight), with a null side contributing 0, so an
        // instance with both sides null hashes to 0.
        int hashCode = (height != null ? height.hashCode() : 0) * 31;
        VitalUnit weight = this.weight;
        if (weight != null) {
            lastHash = weight.hashCode();
        }
        return hashCode + lastHash;
    }

    @Override
    public String toString() {
        return "BasicInfo(height=" + this.height + ", weight=" + this.weight + ")";
    }
}
