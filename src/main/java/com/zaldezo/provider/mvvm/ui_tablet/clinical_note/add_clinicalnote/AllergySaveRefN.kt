/*
 * Turns a ClinicalNoteViewModel2's onAction into a function value taking a ClinicalNoteAction and
 * a ClinicalNoteType, for callers that only accept Kotlin function types.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType

internal class AllergySaveRefN(private val receiver: ClinicalNoteViewModel2) :
    Function2<ClinicalNoteAction, ClinicalNoteType, Unit> {
    override fun invoke(action: ClinicalNoteAction, type: ClinicalNoteType) {
        // Both values are forwarded as they arrive.
        receiver.onAction(action, type)
    }
}
