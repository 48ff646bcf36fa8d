/*
 * Holds one static int table, sized to the MediaAction constant count, that maps each constant's
 * ordinal to a switch case number.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.detail;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction;

// Case table for switches over MediaAction, indexed by ordinal.
public final class MediaActionMapping {
    /**
     * Only OPEN is set, to 1; every other ordinal stays 0.
     */
    public static final int[] $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaAction = new int[MediaAction.values().length];

    static {
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$media$MediaAction[MediaAction.OPEN.ordinal()] = 1;
    }
}
