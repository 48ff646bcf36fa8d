/*
 * Lets a ClinicalNoteFragment serve as a (String, String) -> Unit callback for callers that accept
 * a plain function.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions

/**
 * Adapter for ClinicalNoteFragment.onAddTextClinicalNote callback.
 */
class AddTextAdapterZ(private val receiver: ClinicalNoteFragment) :
        (String, String) -> Unit {
    override fun invoke(key: String, text: String) {
        // Key and text are passed on untouched, in order.
        receiver.onAddTextClinicalNote(key, text)
    }
}
