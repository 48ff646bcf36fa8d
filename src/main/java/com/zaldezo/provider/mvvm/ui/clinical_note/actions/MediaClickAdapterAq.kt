/*
 * Turns a ClinicalNoteFragment into an (Any?, MediaAction) -> Unit value, so media clicks can be
 * reported through a plain function.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction

/**
 * Adapter to bind ClinicalNoteFragment.onMediaClick member function.
 */
class MediaClickAdapterAq(private val receiver: ClinicalNoteFragment) :
    (Any?, MediaAction) -> Unit {
    override fun invoke(model: Any?, action: MediaAction) {
        // The model is untyped and may be null; any check of its kind is left to onMediaClick.
        receiver.onMediaClick(model, action)
    }
}
