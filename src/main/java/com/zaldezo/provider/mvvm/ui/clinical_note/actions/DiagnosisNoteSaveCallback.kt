package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note

/**
 * Callback that puts an edited note in place of the diagnosis' note and refreshes its section.
 */
class DiagnosisNoteSaveCallback(
    private val model: DiagnosisItemModel,
    private val fragment: ClinicalNoteFragment,
    private val type: ClinicalNoteType,
    private val action: ClinicalNoteAction
) : (Note) -> Unit {

    /**
     * Swaps the edited note into the diagnosis' list in place, then refreshes only the section for
     * type.
     */
    override fun invoke(it: Note) {
        // model.note must already be in notes: indexOf matches by equals, so the first equal entry
        // is replaced, and an absent one gives -1, which makes the assignment throw.
        model.diagnosis.notes[model.diagnosis.notes.indexOf(model.note)] = it
        // Runs after the swap so the section is rebuilt from the updated list.
        fragment.refreshSections(type)
    }
}
