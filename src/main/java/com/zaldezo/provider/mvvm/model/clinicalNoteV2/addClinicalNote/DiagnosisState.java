/*
 * Statuses a Diagnosis can hold; NULL is a real constant, not a Java null.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

public enum DiagnosisState {
    NULL,
    OPENED,
    RESOLVED,
    REOPENED,
    DELETED,
    CHRONIC
}
