/*
 * Presents AddClinicalNoteFragment.onNoteActionClick as a (ClinicalNoteAction, ClinicalNoteType)
 * -> Unit function value, so UI code that takes such a callback sends note actions to the
 * fragment.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType

internal class NoteActionClickRef(private val receiver: AddClinicalNoteFragment) :
    Function2<ClinicalNoteAction, ClinicalNoteType, Unit> {
    override fun invoke(action: ClinicalNoteAction, type: ClinicalNoteType) {
        receiver.onNoteActionClick(action, type)
    }
}
