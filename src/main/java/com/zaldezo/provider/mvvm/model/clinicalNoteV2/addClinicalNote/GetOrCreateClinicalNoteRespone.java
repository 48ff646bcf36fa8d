/*
 * Response describing a clinical note: its id, appointment id, current draft, the sections to hide
 * given as ClinicalNotePermissionAction values, and an Ecp record.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNotePermissionAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;

import java.util.List;

public final class GetOrCreateClinicalNoteRespone {
    private long clinicalNoteID;
    private Long appointmentID;
    private ClinicalNoteDraft draftData;
    private List<ClinicalNotePermissionAction> hiddenFields;
    private Ecp ecp;

    public final long getClinicalNoteID() {
        return clinicalNoteID;
    }

    public final Long getAppointmentID() {
        return this.appointmentID;
    }

    /**
     * Returned as is and may be null.
     */
    public final List<ClinicalNotePermissionAction> getHiddenFields() {
        return this.hiddenFields;
    }

    /**
     * Substitutes and stores an empty ClinicalNoteDraft when none is present, so callers always
     * get a draft to read or fill.
     */
    public final ClinicalNoteDraft getDraftData() {
        if (this.draftData == null) {
            this.draftData = new ClinicalNoteDraft();
        }

        return this.draftData;
    }
}
