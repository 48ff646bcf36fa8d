/*
 * Records a conclusion: its text, the ECP who created it and a createdAt value held as a Long. All
 * three are final and may be null, and each has a getter. Equality and hashing cover all three, so
 * the createdBy part depends on ECP's own equals and hashCode.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import com.zaldezo.provider.mvvm.model.appointment.ECP;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Conclusion {
    private final String content;
    private final ECP createdBy;
    private final Long createdAt;

    public Conclusion(String content, ECP createdBy, Long createdAt) {
        this.content = content;
        this.createdBy = createdBy;
        this.createdAt = createdAt;
    }

    /**
     * Mask 7 sets all three bits, so every field starts null.
     */
    public Conclusion() { this(null, null, null, 7, null); }

    // Bits set in the mask select which arguments fall back to their default value (null).
    public Conclusion(String content, ECP createdBy, Long createdAt, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 keeps content and replaces createdBy and createdAt with null.
        this((mask & 1) != 0 ? null : content, (mask & 2) != 0 ? null : createdBy, (mask & 4) != 0 ? null : createdAt);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Conclusion)) {
            return false;
        }
        Conclusion conclusion = (Conclusion) obj;
        return Intrinsics.areEqual(content, conclusion.content) && Intrinsics.areEqual(createdBy, conclusion.createdBy) && Intrinsics.areEqual(createdAt, conclusion.createdAt);
    }

    @Override
    public int hashCode() {
        String content = this.content;
        // Content null, createdBy null and createdAt 10 give 0, then (0+0)*31=0, then 0+10=10.
        int hashCode = 31 * ((content != null ? content.hashCode() : 0));
        ECP createdBy = this.createdBy;
        int hashCode2 = (hashCode + (createdBy != null ? createdBy.hashCode() : 0))*31;
        Long createdAt = this.createdAt;
        return hashCode2 + (createdAt != null ? createdAt.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Conclusion(content=" + content + ", createdBy=" + createdBy + ", createdAt=" + createdAt + ")";
    }

    public final String getContent() {
        return content;
    }

    public final Long getCreatedAt() {
        return createdAt;
    }

    public final ECP getCreatedBy() {
        return createdBy;
    }
}
