package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.List;

import kotlin.e.b.m;

public final class InvestigateClinicalNoteRequest {
    private final String diagnosis;
    private final String originalPreset;
    private final String note;
    private final List<Long> selectedTests;

    /**
     * All four arguments go through m.d before any field is set. Note the order: originalPreset
     * before note, unlike Investigation.
     */
    public InvestigateClinicalNoteRequest(String diagnosis, String originalPreset, String note, List<Long> selectedTests) {
        m.d(diagnosis, "diagnosis");
        m.d(originalPreset, "originalPreset");
        m.d(note, "note");
        m.d(selectedTests, "selectedTests");
        this.diagnosis = diagnosis;
        this.originalPreset = originalPreset;
        this.note = note;
        this.selectedTests = selectedTests;
    }
}
