/*
 * Turns a ClinicalNoteFragment into a (ClinicalNoteAction, ClinicalNoteType) -> Unit value, so a
 * caller can report an action chosen on a note type through a plain function.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType

/**
 * Adapter to bind ClinicalNoteFragment.onNoteActionClick member function.
 */
class NoteActionClickAdapter(private val receiver: ClinicalNoteFragment) :
    (ClinicalNoteAction, ClinicalNoteType) -> Unit {
    override fun invoke(action: ClinicalNoteAction, note: ClinicalNoteType) {
        // Both arguments reach onNoteActionClick unchanged and in the same order; this adapter
        // adds no logic of its own.
        receiver.onNoteActionClick(action, note)
    }
}
