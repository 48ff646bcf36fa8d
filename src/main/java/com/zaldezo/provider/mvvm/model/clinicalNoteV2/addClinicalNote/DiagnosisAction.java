/*
 * Actions a diagnosis entry may permit, as returned by Diagnosis.getValidActions.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

public enum DiagnosisAction {
    OPEN,
    RESOLVE,
    REOPEN,
    UPDATE,
    DELETE,
    EDIT,
    MARK_CHRONIC
}
