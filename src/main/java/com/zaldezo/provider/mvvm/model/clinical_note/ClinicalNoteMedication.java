/*
 * Holds a medication entry linked to a clinical note: a user ID, an acting-user ID, a note ID and
 * a full name, stored on top of what Medication provides. Equality, hashing and the text form read
 * only these four fields and never consult the superclass, so two instances with equal fields here
 * compare equal whatever Medication holds. Any of the four may be null, and only the full name has
 * a getter.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import com.zaldezo.base.entity.model.medication.Medication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteMedication extends Medication {

    private final Long userID;
    /**
     * Unlike userID and clinicalNoteID this field is not final, but nothing in this class assigns
     * it after construction.
     */
    private Long actingUserID;
    private final Long clinicalNoteID;
    private String fullName;

    public ClinicalNoteMedication(Long userID, Long actingUserID, Long clinicalNoteID, String fullName) {
        this.userID = userID;
        this.actingUserID = actingUserID;
        this.clinicalNoteID = clinicalNoteID;
        this.fullName = fullName;
    }

    /**
     * Mask 15 sets all four low bits, so every field starts null and the passed nulls are ignored.
     */
    public ClinicalNoteMedication() { this(null, null, null, null, 15, null); }

    // Bits set in the mask select which arguments fall back to their default value (null).
    public ClinicalNoteMedication(Long userID, Long actingUserID, Long clinicalNoteID, String fullName, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 (bits 1 and 4) replaces userID and clinicalNoteID with null and
        // keeps actingUserID and fullName as passed.
        this((mask & 1) != 0 ? null : userID, (mask & 2) != 0 ? null : actingUserID, (mask & 4) != 0 ? null : clinicalNoteID, (mask & 8) != 0 ? null : fullName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClinicalNoteMedication)) {
            return false;
        }
        ClinicalNoteMedication clinicalNoteMedication = (ClinicalNoteMedication) obj;
        // Intrinsics.areEqual counts two nulls as equal and otherwise defers to equals, so a null
        // field matches only a null field.
        return Intrinsics.areEqual(userID, clinicalNoteMedication.userID) && Intrinsics.areEqual(actingUserID, clinicalNoteMedication.actingUserID) && Intrinsics.areEqual(clinicalNoteID, clinicalNoteMedication.clinicalNoteID) && Intrinsics.areEqual(fullName, clinicalNoteMedication.fullName);
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31 times the running value plus each field hash, with null counting
        // as 0; userID 1, actingUserID 2 and the rest null give 31, then 31*(31+2)=1023, then
        // 31*1023=31713, plus 0 for the name.
        int hashCode = 31 * (userID != null ? userID.hashCode() : 0);
        int hashCode2 = 31 * (hashCode + (actingUserID != null ? actingUserID.hashCode() : 0));
        int hashCode3 = 31 * (hashCode2 + (clinicalNoteID != null ? clinicalNoteID.hashCode() : 0));
        String name = fullName;
        return hashCode3 + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ClinicalNoteMedication(userID=" + userID + ", actingUserID=" + actingUserID + ", clinicalNoteID=" + clinicalNoteID + ", fullName=" + fullName + ")";
    }

    public final String getFullName() {
        return fullName;
    }
}
