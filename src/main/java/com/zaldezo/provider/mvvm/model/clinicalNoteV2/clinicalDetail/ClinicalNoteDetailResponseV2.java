/*
 * Groups the contents of one clinical note: a Data body, an Ecp, a patient BasicProfile, a
 * creation date, a format flag, note and appointment ids, an appointment type and a status.
 * Getters exist for six of the nine fields, and the other three are still read by equals, hashCode
 * and toString. All three methods walk the fields in one fixed order that differs from declaration
 * order, so a new field must be placed the same way in each.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import com.zaldezo.provider.mvvm.model.patient.BasicProfile;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDetailResponseV2 {

    private Long appointmentID;

    private String appointmentType;

    private Long clinicalNoteID;

    private Data data;
    /**
     * Typed only as Object, so equality and hashing depend on whatever runtime type it holds; for
     * example, a String never matches a Long.
     */
    private Object dateCreated;

    private Ecp ecp;
    /**
     * A nullable Boolean, so null, false and true are three distinct values for equals.
     */
    private Boolean newFormat;

    private BasicProfile patient;

    private String status;

    public final Data getData() {
        return this.data;
    }

    public final Ecp getEcp() {
        return this.ecp;
    }

    public final BasicProfile getPatient() {
        return this.patient;
    }

    public final Long getAppointmentID() {
        return this.appointmentID;
    }

    public final String getAppointmentType() {
        return this.appointmentType;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClinicalNoteDetailResponseV2)) {
            return false;
        }
        ClinicalNoteDetailResponseV2 clinicalNoteDetailResponseV2 = (ClinicalNoteDetailResponseV2) obj;
        // Nested Data, Ecp and BasicProfile values are compared with their own equals, so deep
        // equality holds only as far as those classes define it.
        return Intrinsics.areEqual(this.data, clinicalNoteDetailResponseV2.data)
                && Intrinsics.areEqual(this.dateCreated, clinicalNoteDetailResponseV2.dateCreated)
                && Intrinsics.areEqual(this.ecp, clinicalNoteDetailResponseV2.ecp)
                && Intrinsics.areEqual(this.newFormat, clinicalNoteDetailResponseV2.newFormat)
                && Intrinsics.areEqual(this.patient, clinicalNoteDetailResponseV2.patient)
                && Intrinsics.areEqual(this.clinicalNoteID, clinicalNoteDetailResponseV2.clinicalNoteID)
                && Intrinsics.areEqual(this.appointmentID, clinicalNoteDetailResponseV2.appointmentID)
                && Intrinsics.areEqual(this.appointmentType, clinicalNoteDetailResponseV2.appointmentType)
                && Intrinsics.areEqual(this.status, clinicalNoteDetailResponseV2.status);
    }

    @Override
    public int hashCode() {
        Data data = this.data;
        int lastHash = 0;
        // Uses the same multiplier-31 fold in the order used by equals, with null counting as 0;
        // with only status set, the result is status.hashCode(), and with only data set it is
        // data.hashCode() * 31^8.
        int hashCode = (data != null ? data.hashCode() : 0) * 31;
        Object dateCreated = this.dateCreated;
        int hashCode2 = (hashCode + (dateCreated != null ? dateCreated.hashCode() : 0)) * 31;
        Ecp ecp = this.ecp;
        int hashCode3 = (hashCode2 + (ecp != null ? ecp.hashCode() : 0)) * 31;
        Boolean newFormat = this.newFormat;
        int hashCode4 = (hashCode3 + (newFormat != null ? newFormat.hashCode() : 0)) * 31;
        BasicProfile patient = this.patient;
        int hashCode5 = (hashCode4 + (patient != null ? patient.hashCode() : 0)) * 31;
        Long clinicalNoteID = this.clinicalNoteID;
        int hashCode6 = (hashCode5 + (clinicalNoteID != null ? clinicalNoteID.hashCode() : 0)) * 31;
        Long appointmentID = this.appointmentID;
        int hashCode7 = (hashCode6 + (appointmentID != null ? appointmentID.hashCode() : 0)) * 31;
        String appointmentType = this.appointmentType;
        int hashCode8 = (hashCode7 + (appointmentType != null ? appointmentType.hashCode() : 0)) * 31;
        String status = this.status;
        if (status != null) {
            lastHash = status.hashCode();
        }
        return hashCode8 + lastHash;
    }

    @Override
    public String toString() {
        // dateCreated and the nested objects print through their own toString.
        return "ClinicalNoteDetailResponseV2(data=" + this.data + ", dateCreated=" + this.dateCreated + ", ecp="
                + this.ecp + ", newFormat=" + this.newFormat + ", patient=" + this.patient + ", clinicalNoteID="
                + this.clinicalNoteID + ", appointmentID=" + this.appointmentID + ", appointmentType="
                + this.appointmentType + ", status=" + this.status + ")";
    }
}
