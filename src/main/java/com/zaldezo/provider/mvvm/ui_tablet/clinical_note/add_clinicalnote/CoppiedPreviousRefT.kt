/*
 * Binds a fragment's onCopyText to a (String, String) -> Unit function value, keeping argument
 * order.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

internal class CoppiedPreviousRefT(private val receiver: AddClinicalNoteFragment) :
    Function2<String, String, Unit> {
    override fun invoke(text: String, code: String) {
        receiver.onCopyText(text, code)
    }
}
