/*
 * Holds one diagnosis entry, its fragment and the section type, so a note picker can return its
 * choice and have the note list edited in place.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note

internal class NoteSelectionCallback(
    private val model: DiagnosisItemModel,
    private val fragment: AddClinicalNoteFragment,
    private val type: ClinicalNoteType,
    private val action: ClinicalNoteAction
) : Function1<Note, Unit> {

    // Replaces the model's note with the selected one and redraws the section
    override fun invoke(it: Note) {
        // indexOf compares by equals and takes the first match. If model.note is not in the list,
        // it returns -1 and the next line throws an index-out-of-bounds exception.
        val index = model.diagnosis.notes.indexOf(model.note)
        model.diagnosis.notes[index] = it

        fragment.refreshDiagnosisSection(type)
    }

}
