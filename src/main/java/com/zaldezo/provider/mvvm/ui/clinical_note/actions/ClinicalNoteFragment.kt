package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import android.view.View
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote.CopyNoteEditor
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

    /** The phone copies a previous note's section through its own copy screen, CopyNoteEditor. */
    override fun setupButtons() {
        super.setupButtons()
        copyButton(R.id.facn_tv_copyPhysicExam, CopyNoteEditor.getPhysicalExam(), CopyPreviousAdapterL(this))
        copyButton(R.id.facn_tv_copyHistoryIllness, CopyNoteEditor.getHistoryIllness(), CopyPreviousAdapterM(this))
        copyButton(R.id.facn_tv_copyAdditionalNote, CopyNoteEditor.getAdditionalNotes(), CopyPreviousAdapterN(this))
    }

    private fun copyButton(id: Int, type: String, onCopied: (String, String) -> Unit) {
        requireView().findViewById<View>(id).setOnClickListener {
            pushFragmentWithDefaults(CopyNoteEditor.Companion(null).newInstance(type, getViewModel().clinicalNote?.clinicalNoteID ?: 0, onCopied))
        }
    }
}
