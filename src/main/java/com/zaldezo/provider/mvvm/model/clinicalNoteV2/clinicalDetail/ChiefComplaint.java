/*
 * Holds one complaint entry with an id, a code, a text and a note, with getters for all but the
 * id; value equality covers all four fields.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import kotlin.jvm.internal.Intrinsics;

public final class ChiefComplaint {

    private Integer chiefComplaintID;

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
        if (!(obj instanceof ChiefComplaint)) {
            return false;
        }
        ChiefComplaint chiefComplaint = (ChiefComplaint) obj;
        // Each pair goes through null-safe areEqual, so an entry with a null note equals another
        // only if that note is also null.
        return Intrinsics.areEqual(this.chiefComplaintID, chiefComplaint.chiefComplaintID)
                && Intrinsics.areEqual(this.code, chiefComplaint.code) && Intrinsics.areEqual(this.text, chiefComplaint.text)
                && Intrinsics.areEqual(this.note, chiefComplaint.note);
    }

    @Override
    public int hashCode() {
        Integer chiefComplaintID = this.chiefComplaintID;
        int lastHash = 0;
        // The hash runs through id, code, text and note, multiplying by 31 between steps; with
        // only note set to a string s, the result is simply s.hashCode(), because the note is
        // added after the last multiply.
        int hashCode = (chiefComplaintID != null ? chiefComplaintID.hashCode() : 0) * 31;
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
        return "ChiefComplaint(chiefComplaintID=" + this.chiefComplaintID + ", code=" + this.code + ", text="
                + this.text + ", note=" + this.note + ")";
    }
}
