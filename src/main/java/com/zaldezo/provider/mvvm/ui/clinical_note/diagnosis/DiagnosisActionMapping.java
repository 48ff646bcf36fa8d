/*
 * Maps DiagnosisAction ordinals to switch case numbers in one static int array sized to the enum's
 * constant count.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.diagnosis;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction;

// Case table for switches over DiagnosisAction, indexed by ordinal.
public final class DiagnosisActionMapping {
    /**
     * UPDATE is 1, REOPEN 2 and RESOLVE 3; any other constant, such as EDIT or DELETE, keeps 0 and
     * so matches no case.
     */
    public static final int[] $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$addClinicalNote$DiagnosisAction = new int[DiagnosisAction.values().length];

    static {
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$addClinicalNote$DiagnosisAction[DiagnosisAction.UPDATE.ordinal()] = 1;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$addClinicalNote$DiagnosisAction[DiagnosisAction.REOPEN.ordinal()] = 2;
        $SwitchMap$com$zaldezo$provider$mvvm$model$clinicalNoteV2$addClinicalNote$DiagnosisAction[DiagnosisAction.RESOLVE.ordinal()] = 3;
    }
}
