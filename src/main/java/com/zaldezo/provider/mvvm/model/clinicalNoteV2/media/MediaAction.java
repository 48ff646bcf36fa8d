package com.zaldezo.provider.mvvm.model.clinicalNoteV2.media;

/**
 * What can be done with a media item of a note.
 */
public enum MediaAction {
    ADD,
    DELETE,
    OPEN
}
