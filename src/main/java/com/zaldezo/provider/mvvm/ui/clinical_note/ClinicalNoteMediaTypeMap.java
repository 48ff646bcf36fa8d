/*
 * Gives each MediaType constant an int slot indexed by its ordinal, so a switch can branch on
 * fixed case numbers that do not depend on constant order.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaType;

// Ordinal lookup table used by switches over MediaType
public final class ClinicalNoteMediaTypeMap {
    /**
     * Sized to values().length, so every ordinal is a valid index. Entries not assigned below stay
     * 0.
     */
    public static final int[] $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaType = new int[MediaType.values().length];

    static {
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaType[MediaType.TYPE_IMAGE_JPG.ordinal()] = 1;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaType[MediaType.TYPE_IMAGE_PNG.ordinal()] = 2;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaType[MediaType.TYPE_VIDEO.ordinal()] = 3;
    }
}
