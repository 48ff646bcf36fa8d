/*
 * Gathers everything about one medical test result: its ID, test method, title, upload value, icon
 * URL, the patient's BasicProfile, published and thumbnail JioFiles, a Conclusion, a seen flag and
 * a list of Media2 items. All eleven fields are final, may be null and are set only through the
 * constructor. Equality and hashing recurse into the nested types, so two details match only when
 * patient, files, conclusion and each media item also match under those classes' equals. Getters
 * expose eight fields; testMethod, iconUrl and seen are read only by equals, hashCode and
 * toString.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import com.zaldezo.provider.mvvm.model.patient.BasicProfile;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicalTestResultDetail {

    private final Long medicalTestResultId;
    private final String testMethod;
    private final String title;
    private final Long uploadedAt;
    private final String iconUrl;
    private final BasicProfile patient;
    private final JioFile publishedFile;
    private final JioFile thumbnailFile;
    private final Conclusion conclusion;
    /**
     * A boxed Boolean, so besides true and false it can hold null, which callers must handle.
     */
    private final Boolean seen;
    /**
     * The constructor stores the caller's list reference as is, so later changes to that list show
     * through this object and change its equality and hash.
     */
    private final List<Media2> listOfMedia;

    public MedicalTestResultDetail(Long medicalTestResultId, String testMethod, String title, Long uploadedAt, String iconUrl, BasicProfile patient, JioFile publishedFile, JioFile thumbnailFile, Conclusion conclusion, Boolean seen, List<Media2> listOfMedia) {
        this.medicalTestResultId = medicalTestResultId;
        this.testMethod = testMethod;
        this.title = title;
        this.uploadedAt = uploadedAt;
        this.iconUrl = iconUrl;
        this.patient = patient;
        this.publishedFile = publishedFile;
        this.thumbnailFile = thumbnailFile;
        this.conclusion = conclusion;
        this.seen = seen;
        this.listOfMedia = listOfMedia;
    }

    /**
     * Mask 2047 sets all eleven low bits, so every field starts null.
     */
    public MedicalTestResultDetail() { this(null, null, null, null, null, null, null, null, null, null, null, 2047, null); }

    // Bits set in the mask select which arguments fall back to their default value (null).
    public MedicalTestResultDetail(Long medicalTestResultId, String testMethod, String title, Long uploadedAt, String iconUrl, BasicProfile patient, JioFile publishedFile, JioFile thumbnailFile, Conclusion conclusion, Boolean seen, List list, int mask, DefaultConstructorMarker marker) {
        // Bit k, counting 1 up to 1024, covers the k-th parameter; mask 1024 nulls only the list,
        // and mask 3 nulls the ID and test method.
        this((mask & 1) != 0 ? null : medicalTestResultId, (mask & 2) != 0 ? null : testMethod, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : uploadedAt, (mask & 16) != 0 ? null : iconUrl, (mask & 32) != 0 ? null : patient, (mask & 64) != 0 ? null : publishedFile, (mask & 128) != 0 ? null : thumbnailFile, (mask & 256) != 0 ? null : conclusion, (mask & 512) != 0 ? null : seen, (mask & 1024) != 0 ? null : list);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MedicalTestResultDetail)) {
            return false;
        }
        MedicalTestResultDetail medicalTestResultDetail = (MedicalTestResultDetail) obj;
        // Nested fields are compared through their own equals, and the list through List.equals,
        // which compares the media items pairwise in order.
        return Intrinsics.areEqual(medicalTestResultId, medicalTestResultDetail.medicalTestResultId) && Intrinsics.areEqual(testMethod, medicalTestResultDetail.testMethod) && Intrinsics.areEqual(title, medicalTestResultDetail.title) && Intrinsics.areEqual(uploadedAt, medicalTestResultDetail.uploadedAt) && Intrinsics.areEqual(iconUrl, medicalTestResultDetail.iconUrl) && Intrinsics.areEqual(patient, medicalTestResultDetail.patient) && Intrinsics.areEqual(publishedFile, medicalTestResultDetail.publishedFile) && Intrinsics.areEqual(thumbnailFile, medicalTestResultDetail.thumbnailFile) && Intrinsics.areEqual(conclusion, medicalTestResultDetail.conclusion) && Intrinsics.areEqual(seen, medicalTestResultDetail.seen) && Intrinsics.areEqual(listOfMedia, medicalTestResultDetail.listOfMedia);
    }

    @Override
    public int hashCode() {
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int seenHash;
        // Folds each field as (running + hash) * 31 in declaration order, with null counting as 0.
        int hashCode5 = 31 * ((medicalTestResultId != null ? medicalTestResultId.hashCode() : 0));
        String method = testMethod;
        int hashCode6 = (hashCode5 + (method != null ? method.hashCode() : 0))*31;
        String name = title;
        int hashCode7 = (hashCode6 + (name != null ? name.hashCode() : 0))*31;
        Long uploaded = uploadedAt;
        int hashCode8 = (hashCode7 + (uploaded != null ? uploaded.hashCode() : 0))*31;
        String icon = iconUrl;
        int hashCode9 = (hashCode8 + (icon != null ? icon.hashCode() : 0))*31;
        BasicProfile patient = this.patient;
        // Stays 0 when the list is null, playing the role the else branches give the other
        // nullable fields.
        int i = 0;
        if (patient != null) {
            hashCode = patient.hashCode();
        } else {
            hashCode = 0;
        }
        int hashCode10 = (hashCode9 + (hashCode))*31;
        JioFile publishedFile = this.publishedFile;
        if (publishedFile != null) {
            hashCode2 = publishedFile.hashCode();
        } else {
            hashCode2 = 0;
        }
        int hashCode11 = (hashCode10 + (hashCode2))*31;
        JioFile thumbnailFile = this.thumbnailFile;
        if (thumbnailFile != null) {
            hashCode3 = thumbnailFile.hashCode();
        } else {
            hashCode3 = 0;
        }
        int hashCode12 = (hashCode11 + (hashCode3))*31;
        Conclusion conclusion = this.conclusion;
        if (conclusion != null) {
            hashCode4 = conclusion.hashCode();
        } else {
            hashCode4 = 0;
        }
        int hashCode13 = (hashCode12 + (hashCode4))*31;
        Boolean seen = this.seen;
        if (seen != null) {
            // A non-null flag adds Boolean.hashCode, 1231 for true or 1237 for false.
            seenHash = seen.hashCode();
        } else {
            seenHash = 0;
        }
        int i2 = (hashCode13 + (seenHash))*31;
        List<Media2> media = listOfMedia;
        if (media != null) {
            i = media.hashCode();
        }
        // The list's hash combines each Media2 hash in order, so reordering the same items changes
        // the result; the list is added without a final multiplication.
        return i2 + i;
    }

    @Override
    public String toString() {
        return "MedicalTestResultDetail(medicalTestResultId=" + medicalTestResultId + ", testMethod=" + testMethod + ", title=" + title + ", uploadedAt=" + uploadedAt + ", iconUrl=" + iconUrl + ", patient=" + patient + ", publishedFile=" + publishedFile + ", thumbnailFile=" + thumbnailFile + ", conclusion=" + conclusion + ", seen=" + seen + ", listOfMedia=" + listOfMedia + ")";
    }

    public final Conclusion getConclusion() {
        return conclusion;
    }

    public final Long getMedicalTestResultId() {
        return medicalTestResultId;
    }

    public final BasicProfile getPatient() {
        return patient;
    }

    public final JioFile getPublishedFile() {
        return publishedFile;
    }

    public final JioFile getThumbnailFile() {
        return thumbnailFile;
    }

    public final String getTitle() {
        return title;
    }

    public final Long getUploadedAt() {
        return uploadedAt;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's
     * equality and hash.
     */
    public final List<Media2> getListOfMedia() {
        return listOfMedia;
    }
}
