/*
 * Immutable request payload carrying a diagnosis, a preset, a note and the ids of the chosen
 * tests; only the test list is checked for null, while the three strings may be null.
 */
package com.zaldezo.provider.mvvm.model.appointment.investigate;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InvestigateAppointmentRequest {
    private final String diagnosis;
    private final String originalPreset;
    private final String note;
    private final List<Long> selectedTests;

    public InvestigateAppointmentRequest(String diagnosis, String originalPreset, String note, List<Long> selectedTests) {
        Intrinsics.checkNotNullParameter(selectedTests, "selectedTests");
        this.diagnosis = diagnosis;
        this.originalPreset = originalPreset;
        this.note = note;
        this.selectedTests = selectedTests;
    }

    public final List<Long> getSelectedTests() {
        return this.selectedTests;
    }

    /**
     * Alias that returns the very list instance held by selectedTests, not a copy.
     */
    public final List<Long> getItems() {
        return getSelectedTests();
    }
}
