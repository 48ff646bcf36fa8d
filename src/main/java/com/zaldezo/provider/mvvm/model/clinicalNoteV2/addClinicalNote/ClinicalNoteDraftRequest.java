/*
 * Request envelope pairing two ids with a ClinicalNoteDraft. getData creates and keeps an empty
 * draft when none is set, so it never returns null and a setData(null) is undone on the next read.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

public final class ClinicalNoteDraftRequest {
    private Long ecpID;
    private Long patientID;
    private ClinicalNoteDraft data;

    public final void setEcpID(Long ecpID) {
        this.ecpID = ecpID;
    }

    public final void setPatientID(Long patientID) {
        this.patientID = patientID;
    }

    public final void setData(ClinicalNoteDraft data) {
        this.data = data;
    }

    public final ClinicalNoteDraft getData() {
        if (this.data == null) {
            this.data = new ClinicalNoteDraft();
        }

        return this.data;
    }
}
