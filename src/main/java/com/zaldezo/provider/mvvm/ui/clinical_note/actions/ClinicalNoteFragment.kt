package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment

/**
 * The phone's note editor. It does the tablet editor's job on the same form; the callbacks the
 * phone sub-screens hand back (text, copied text, media, note actions) land on the editor's own.
 */
class ClinicalNoteFragment : AddClinicalNoteFragment() {
    // The editor keeps the patient id in appointmentId and the appointment id in draftId
    // (AddClinicalNoteScreenFactory fills the tablet editor the same way).
    fun setPatientId(patientId: Long) {
        appointmentId = patientId
    }

    fun setAppointmentId(appointmentId: Long?) {
        draftId = appointmentId
    }

    fun onAddTextClinicalNote(type: String, text: String) = onCopyText(type, text)

    fun onCoppiedPrevious(type: String, text: String) = onCopyText(type, text)

    fun refreshSections(type: ClinicalNoteType) = refreshDiagnosisSection(type)
}
