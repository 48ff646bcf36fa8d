package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;

import java.util.Objects;

/**
 * One row of the clinical note list.
 */
public final class ClinicalNoteItem {
    private Long id;
    private Long clinicalNoteID;
    private Long appointmentID;
    private String title;
    private String createdAt;
    private String status;
    private Boolean isNewFormat;
    private Ecp ecp;
    private Patient patient;

    public Long getId() {
        return id;
    }

    public Long getClinicalNoteID() {
        return clinicalNoteID;
    }

    public Long getAppointmentID() {
        return appointmentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getIsNewFormat() {
        return isNewFormat;
    }

    public Ecp getEcp() {
        return ecp;
    }

    public Patient getPatient() {
        return patient;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClinicalNoteItem)) {
            return false;
        }
        ClinicalNoteItem other = (ClinicalNoteItem) o;
        return Objects.equals(id, other.id) && Objects.equals(clinicalNoteID, other.clinicalNoteID)
                && Objects.equals(appointmentID, other.appointmentID) && Objects.equals(title, other.title)
                && Objects.equals(createdAt, other.createdAt) && Objects.equals(status, other.status)
                && Objects.equals(isNewFormat, other.isNewFormat) && Objects.equals(ecp, other.ecp)
                && Objects.equals(patient, other.patient);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, clinicalNoteID, appointmentID, title, createdAt, status, isNewFormat, ecp, patient);
    }
}
