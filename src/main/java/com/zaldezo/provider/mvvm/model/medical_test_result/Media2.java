/*
 * Describes one media item of a medical test result: a createdAt value, the result ID, the media
 * ID, a file path, a URL and whether it is an image or a video. No constructor is declared, so all
 * six fields start null; only the URL and the type have getters. Equality and hashing cover every
 * field, and MedicalTestResultDetail relies on them when it compares its media lists.
 */
package com.zaldezo.provider.mvvm.model.medical_test_result;

import kotlin.jvm.internal.Intrinsics;

public final class Media2 {

    private Long createdAt;
    private Integer euserMedicalTestResultId;
    private Integer euserMedicalTestResultMediaId;
    private String filePath;
    private String fileUrl;
    private Type type;

    public String getFileUrl() { return fileUrl; }

    public Type getType() { return type; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Media2)) {
            return false;
        }
        Media2 media2 = (Media2) obj;
        return Intrinsics.areEqual(createdAt, media2.createdAt) && Intrinsics.areEqual(euserMedicalTestResultId, media2.euserMedicalTestResultId) && Intrinsics.areEqual(euserMedicalTestResultMediaId, media2.euserMedicalTestResultMediaId) && Intrinsics.areEqual(filePath, media2.filePath) && Intrinsics.areEqual(fileUrl, media2.fileUrl) && Intrinsics.areEqual(type, media2.type);
    }

    @Override
    public int hashCode() {
        int hashCode;
        // Each step adds a field hash, with null as 0, to the running value and multiplies by 31;
        // the type is folded in separately below.
        int hashCode3 = 31 * ((createdAt != null ? createdAt.hashCode() : 0));
        Integer resultId = euserMedicalTestResultId;
        int hashCode4 = (hashCode3 + (resultId != null ? resultId.hashCode() : 0))*31;
        Integer mediaId = euserMedicalTestResultMediaId;
        int hashCode5 = (hashCode4 + (mediaId != null ? mediaId.hashCode() : 0))*31;
        String path = filePath;
        int i2 = (hashCode5 + (path != null ? path.hashCode() : 0))*31;
        String url = fileUrl;
        int hashCode6 = i2 + (url != null ? url.hashCode() : 0);
        Type type = this.type;
        if (type != null) {
            hashCode = type.hashCode();
        } else {
            hashCode = 0;
        }
        // The running value gets one more multiplication by 31 before the type's hash, or 0 for a
        // null type, is added.
        return ((hashCode6 * 31) + hashCode);
    }

    @Override
    public String toString() {
        return "Media2(createdAt=" + createdAt + ", euserMedicalTestResultId=" + euserMedicalTestResultId + ", euserMedicalTestResultMediaId=" + euserMedicalTestResultMediaId + ", filePath=" + filePath + ", fileUrl=" + fileUrl + ", type=" + type + ")";
    }

    /**
     * Enum hashCode is identity-based, so this part of Media2's hash can differ between runs,
     * while equality still goes by constant.
     */
    public enum Type {
        IMAGE,
        VIDEO,
    }
}
