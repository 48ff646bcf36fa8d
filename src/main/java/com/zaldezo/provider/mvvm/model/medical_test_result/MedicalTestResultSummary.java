/*
 * Holds the summary of one medical test result as six nullable, immutable values: id, title,
 * upload time, icon URL, conclusion and seen flag. Instances come from the full constructor or
 * from the masked constructor, which nulls the chosen arguments and then delegates to the full
 * one. equals and hashCode both read all six fields, so two summaries with the same values are
 * interchangeable. getId, getDate, getImageUrl and isRead return the same fields as the plain
 * getters.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicalTestResultSummary {
    private final Long medicalTestResultId;
    private final String title;
    private final Long uploadedAt;
    private final String iconUrl;
    private final Conclusion conclusion;
    private final Boolean seen;

    public MedicalTestResultSummary(Long medicalTestResultId, String title, Long uploadedAt, String iconUrl, Conclusion conclusion, Boolean seen) {
        this.medicalTestResultId = medicalTestResultId;
        this.title = title;
        this.uploadedAt = uploadedAt;
        this.iconUrl = iconUrl;
        this.conclusion = conclusion;
        this.seen = seen;
    }

    public MedicalTestResultSummary() {
        // Mask 63 is 1+2+4+8+16+32, one bit per argument, so every field ends up null.
        this(null, null, null, null, null, null, 63, null);
    }

    public final Long getMedicalTestResultId() {
        return this.medicalTestResultId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Long getUploadedAt() {
        return this.uploadedAt;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final Conclusion getConclusion() {
        return this.conclusion;
    }

    public final Boolean getSeen() {
        return this.seen;
    }

    // Each bit set in mask replaces the matching argument with its default (null).
    public MedicalTestResultSummary(Long medicalTestResultId, String title, Long uploadedAt, String iconUrl, Conclusion conclusion, Boolean seen, int mask, DefaultConstructorMarker marker) {
        // Bit n stands for the n-th argument, counted from zero. For example, mask 5 (bits 1 and
        // 4) nulls medicalTestResultId and uploadedAt and keeps the other four as passed. The
        // marker argument is never read.
        this((mask & 1) != 0 ? null : medicalTestResultId, (mask & 2) != 0 ? null : title,
                (mask & 4) != 0 ? null : uploadedAt, (mask & 8) != 0 ? null : iconUrl,
                (mask & 16) != 0 ? null : conclusion, (mask & 32) != 0 ? null : seen);
    }

    /**
     * Returns true at once for the same reference and false for any other type. Otherwise it
     * compares the six fields in turn with Intrinsics.areEqual, which treats two nulls as equal
     * and defers to each field's own equals.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicalTestResultSummary) {
                MedicalTestResultSummary medicalTestResultSummary = (MedicalTestResultSummary) obj;
                if (Intrinsics.areEqual(this.medicalTestResultId, medicalTestResultSummary.medicalTestResultId) && Intrinsics.areEqual((Object) this.title, (Object) medicalTestResultSummary.title) && Intrinsics.areEqual(this.uploadedAt, medicalTestResultSummary.uploadedAt) && Intrinsics.areEqual((Object) this.iconUrl, (Object) medicalTestResultSummary.iconUrl) && Intrinsics.areEqual(this.conclusion, medicalTestResultSummary.conclusion) && Intrinsics.areEqual(this.seen, medicalTestResultSummary.seen)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Long medicalTestResultId = this.medicalTestResultId;
        // Folds the six field hashes in declaration order as (h + next) * 31, with 0 for a null
        // field, so an all-null summary hashes to 0. Reordering these steps changes every hash
        // value but keeps the hash consistent with equals.
        int hashCode = (medicalTestResultId != null ? medicalTestResultId.hashCode() : 0) * 31;
        String title = this.title;
        int hashCode2 = (hashCode + (title != null ? title.hashCode() : 0)) * 31;
        Long uploadedAt = this.uploadedAt;
        int hashCode3 = (hashCode2 + (uploadedAt != null ? uploadedAt.hashCode() : 0)) * 31;
        String iconUrl = this.iconUrl;
        int hashCode4 = (hashCode3 + (iconUrl != null ? iconUrl.hashCode() : 0)) * 31;
        Conclusion conclusion = this.conclusion;
        int hashCode5 = (hashCode4 + (conclusion != null ? conclusion.hashCode() : 0)) * 31;
        Boolean seen = this.seen;
        return hashCode5 + (seen != null ? seen.hashCode() : 0);
    }

    public String toString() {
        // Prints every field, with null fields shown as "null".
        return "MedicalTestResultSummary(medicalTestResultId=" + this.medicalTestResultId + ", title=" + this.title + ", uploadedAt=" + this.uploadedAt + ", iconUrl=" + this.iconUrl + ", conclusion=" + this.conclusion + ", seen=" + this.seen + ")";
    }

    // The same values under the names the list's diff callback reads.
    public final Long getId() {
        return this.medicalTestResultId;
    }

    public final Long getDate() {
        return this.uploadedAt;
    }

    public final String getImageUrl() {
        return this.iconUrl;
    }

    public final Boolean isRead() {
        return this.seen;
    }
}
