/*
 * Wraps a ClinicalNoteFragment as a two-string callback that feeds onCoppiedPrevious.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions

/**
 * Adapter for ClinicalNoteFragment.onCoppiedPrevious callback.
 */
class CopyPreviousAdapterM(private val receiver: ClinicalNoteFragment) :
        (String, String) -> Unit {
    override fun invoke(key: String, text: String) {
        // Arguments are forwarded as they are, key first, then text.
        receiver.onCoppiedPrevious(key, text)
    }
}
