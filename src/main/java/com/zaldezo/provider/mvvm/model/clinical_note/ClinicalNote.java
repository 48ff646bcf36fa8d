/*
 * Models a clinical note record with identifying data, text, a creation date kept as a string,
 * related specialties and medications, an Ecp, a Patient and sharing, read and publish flags.
 * equals, hashCode and toString cover all twelve fields in one shared order, which differs from
 * the declaration order. Because equals and hashCode use the same fields, equal notes always hash
 * alike.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNote {

    private Long clinicalNoteID;
    private String note;
    private String dateCreated;
    private List<ClinicalNoteSpecialty> specialties;
    private List<ClinicalNoteMedication> medicationList;
    private String title;
    private Ecp ecp;
    private Patient patient;
    private Integer isShared;
    private Boolean unread;
    private Boolean status;
    private Boolean isPublished;


    public final Long getClinicalNoteID() {
        return this.clinicalNoteID;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getDateCreated() {
        return this.dateCreated;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * note and its hash.
     */
    public final List<ClinicalNoteSpecialty> getSpecialties() {
        return this.specialties;
    }

    public final List<ClinicalNoteMedication> getMedicationList() {
        return this.medicationList;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Ecp getEcp() {
        return this.ecp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClinicalNote)) return false;
        ClinicalNote that = (ClinicalNote) other;
        // Compares every field null-safely with Intrinsics.areEqual; the lists match only when
        // List.equals finds the same elements in the same order, so a reordered specialty list
        // makes two notes unequal.
        return Intrinsics.areEqual(this.clinicalNoteID, that.clinicalNoteID)
               && Intrinsics.areEqual((Object) this.note, (Object) that.note)
               && Intrinsics.areEqual((Object) this.dateCreated, (Object) that.dateCreated)
               && Intrinsics.areEqual(this.isShared, that.isShared)
               && Intrinsics.areEqual(this.status, that.status)
               && Intrinsics.areEqual(this.unread, that.unread)
               && Intrinsics.areEqual(this.specialties, that.specialties)
               && Intrinsics.areEqual(this.medicationList, that.medicationList)
               && Intrinsics.areEqual((Object) this.title, (Object) that.title)
               && Intrinsics.areEqual(this.isPublished, that.isPublished)
               && Intrinsics.areEqual(this.ecp, that.ecp)
               && Intrinsics.areEqual(this.patient, that.patient);
    }

    @Override
    public int hashCode() {
        // A 31-based fold in the same field order as equals, with nulls adding 0; if only patient
        // is set with hash h the result is h, and if only ecp is set it is 31 * h. The int
        // arithmetic wraps on overflow, which still yields a usable hash.
        int result = 0;
        result = 31 * result + (clinicalNoteID != null ? clinicalNoteID.hashCode() : 0);
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + (dateCreated != null ? dateCreated.hashCode() : 0);
        result = 31 * result + (isShared != null ? isShared.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (unread != null ? unread.hashCode() : 0);
        result = 31 * result + (specialties != null ? specialties.hashCode() : 0);
        result = 31 * result + (medicationList != null ? medicationList.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (isPublished != null ? isPublished.hashCode() : 0);
        result = 31 * result + (ecp != null ? ecp.hashCode() : 0);
        result = 31 * result + (patient != null ? patient.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Fields print in the equals order rather than declaration order, and null fields show as
        // null.
        StringBuilder builder = new StringBuilder("ClinicalNote(");
        builder.append("clinicalNoteID=").append(clinicalNoteID);
        builder.append(", note=").append(note);
        builder.append(", dateCreated=").append(dateCreated);
        builder.append(", isShared=").append(isShared);
        builder.append(", status=").append(status);
        builder.append(", unread=").append(unread);
        builder.append(", specialties=").append(specialties);
        builder.append(", medicationList=").append(medicationList);
        builder.append(", title=").append(title);
        builder.append(", isPublished=").append(isPublished);
        builder.append(", ecp=").append(ecp);
        builder.append(", patient=").append(patient);
        builder.append(")");
        return builder.toString();
    }
}
