/*
 * Lets a ClinicalNoteViewModel2 serve as a (ClinicalNoteAction, ClinicalNoteType) -> Unit
 * callback, keeping a reference to the view model for the adapter's lifetime.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType

class AllergyActionAdapterBj(private val receiver: ClinicalNoteViewModel2) :
        (ClinicalNoteAction, ClinicalNoteType) -> Unit {
    override fun invoke(action: ClinicalNoteAction, note: ClinicalNoteType) {
        // No filtering or mapping happens here; every call reaches onAction.
        receiver.onAction(action, note)
    }
}
