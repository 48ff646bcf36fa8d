/*
 * Pairs a specialty ID with its description for clinical notes; both are final, may be null, and
 * together decide equality, hashing and the text form.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteSpecialty {
    private final Long specialtyID;
    private final String description;

    public ClinicalNoteSpecialty(Long specialtyID, String description) {
        this.specialtyID = specialtyID;
        this.description = description;
    }

    /**
     * Mask 3 sets both bits, so both fields start null.
     */
    public ClinicalNoteSpecialty() { this(null, null, 3, null); }

    // Bits set in the mask select which arguments fall back to their default value (null).
    public ClinicalNoteSpecialty(Long specialtyID, String description, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps specialtyID and replaces description with null.
        this((mask & 1) != 0 ? null : specialtyID, (mask & 2) != 0 ? null : description);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClinicalNoteSpecialty)) {
            return false;
        }
        ClinicalNoteSpecialty clinicalNoteSpecialty = (ClinicalNoteSpecialty) obj;
        return Intrinsics.areEqual(specialtyID, clinicalNoteSpecialty.specialtyID) && Intrinsics.areEqual(description, clinicalNoteSpecialty.description);
    }

    @Override
    public int hashCode() {
        // With specialtyID 5 and a null description the hash is 31*5 + 0 = 155, since a small
        // positive Long hashes to its own value.
        int hashCode = 31 * (specialtyID != null ? specialtyID.hashCode() : 0);
        String text = description;
        return hashCode + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ClinicalNoteSpecialty(specialtyID=" + specialtyID + ", description=" + description + ")";
    }

    public final String getDescription() {
        return description;
    }
}
