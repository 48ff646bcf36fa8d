/*
 * Lookup table that turns a ClinicalNoteAction into a switch case number by its ordinal:
 * ACTION_ADD gives 1, ACTION_EDIT gives 2, and every other action keeps the default 0.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_edit;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction;

// Maps ClinicalNoteAction ordinals to switch case labels.
public final class ClinicalNoteActionSwitchMap {
    public static final int[] $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction = new int[ClinicalNoteAction.values().length];

    static {
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction[ClinicalNoteAction.ACTION_ADD.ordinal()] = 1;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$ClinicalNoteAction[ClinicalNoteAction.ACTION_EDIT.ordinal()] = 2;
    }
}
