package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction

/**
 * Exposes a fragment's onMediaClick as a Function2 whose first argument is any item, including
 * null.
 */
internal class MediaClickRefG(private val receiver: AddClinicalNoteFragment) :
    Function2<Any?, MediaAction, Unit> {
    override fun invoke(item: Any?, action: MediaAction) {
        receiver.onMediaClick(item, action)
    }
}
