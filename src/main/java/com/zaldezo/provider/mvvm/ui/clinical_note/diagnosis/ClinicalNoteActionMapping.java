/*
 * Maps ClinicalNoteAction ordinals to switch case numbers through one static int array with a slot
 * per constant.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.diagnosis;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction;

// Case table for switches over ClinicalNoteAction, indexed by ordinal.
public final class ClinicalNoteActionMapping {
    /**
     * ACTION_ADD gives 1 and ACTION_EDIT gives 2; any other constant reads 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction = new int[ClinicalNoteAction.values().length];

    static {
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction[ClinicalNoteAction.ACTION_ADD.ordinal()] = 1;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction[ClinicalNoteAction.ACTION_EDIT.ordinal()] = 2;
    }
}
