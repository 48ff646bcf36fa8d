/*
 * Immutable request carrying a diagnosis, a preset, a note and the selected test ids, all required
 * to be non-null, unlike InvestigateAppointmentRequest, which checks only the test list.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InvestigateClinicalNoteRequest {
    private final String diagnosis;
    private final String originalPreset;
    private final String note;
    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * here.
     */
    private final List<Long> selectedTests;

    /**
     * All four arguments go through Intrinsics.checkNotNullParameter before any field is set. Note the order: originalPreset
     * before note, unlike Investigation.
     */
    public InvestigateClinicalNoteRequest(String diagnosis, String originalPreset, String note, List<Long> selectedTests) {
        Intrinsics.checkNotNullParameter(diagnosis, "diagnosis");
        Intrinsics.checkNotNullParameter(originalPreset, "originalPreset");
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(selectedTests, "selectedTests");
        this.diagnosis = diagnosis;
        this.originalPreset = originalPreset;
        this.note = note;
        this.selectedTests = selectedTests;
    }
}
