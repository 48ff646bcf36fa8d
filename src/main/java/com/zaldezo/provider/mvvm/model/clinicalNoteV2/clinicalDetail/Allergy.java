/*
 * Value object for one allergy entry with an id, a code, a text and a note, with getters for all
 * but the id; equals, hashCode and toString all include the id.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import kotlin.jvm.internal.Intrinsics;

public final class Allergy {

    private Integer allergyID;

    private String code;

    private String note;

    private String text;

    public final String getCode() {
        return this.code;
    }

    public final String getText() {
        return this.text;
    }

    public final String getNote() {
        return this.note;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Allergy)) {
            return false;
        }
        Allergy allergy = (Allergy) obj;
        // Null-safe field-by-field match, so two entries with equal code and text but different
        // ids are not equal.
        return Intrinsics.areEqual(this.allergyID, allergy.allergyID) && Intrinsics.areEqual(this.code, allergy.code)
                && Intrinsics.areEqual(this.text, allergy.text) && Intrinsics.areEqual(this.note, allergy.note);
    }

    @Override
    public int hashCode() {
        Integer allergyID = this.allergyID;
        int lastHash = 0;
        // Each field's hash is added, then the running total is multiplied by 31, with null
        // counting as 0; with allergyID 1 and the rest null, the result is 1 * 31^3 = 29791.
        int hashCode = (allergyID != null ? allergyID.hashCode() : 0) * 31;
        String code = this.code;
        int hashCode2 = (hashCode + (code != null ? code.hashCode() : 0)) * 31;
        String text = this.text;
        int hashCode3 = (hashCode2 + (text != null ? text.hashCode() : 0)) * 31;
        String note = this.note;
        if (note != null) {
            lastHash = note.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        return "Allergy(allergyID=" + this.allergyID + ", code=" + this.code + ", text=" + this.text + ", note="
                + this.note + ")";
    }
}
