/*
 * Pairs one non-null Diagnosis with a Note that may be null; both are set once in the constructor
 * and read through getters.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosisItemModel {
    private final Diagnosis diagnosis;
    private Note note;

    /**
     * diagnosis is final and goes through Intrinsics.checkNotNullParameter; note may be null.
     */
    public DiagnosisItemModel(Diagnosis diagnosis, Note note) {
        Intrinsics.checkNotNullParameter(diagnosis, "diagnosis");
        this.diagnosis = diagnosis;
        this.note = note;
    }

    public final Diagnosis getDiagnosis() {
        return this.diagnosis;
    }

    public final Note getNote() {
        return this.note;
    }
}
