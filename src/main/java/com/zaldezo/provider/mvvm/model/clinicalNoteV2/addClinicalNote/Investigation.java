/*
 * Immutable investigation order with a diagnosis, note, original preset and a list of
 * Specification entries; all values are nullable and set once in the constructor.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;

import java.util.List;

public final class Investigation {
    private final String diagnosis;
    private final String note;
    private final String originalPreset;
    private final List<Specification> specification;

    /**
     * Both middle parameters are Strings, so passing note and originalPreset in the wrong order
     * compiles but silently swaps them.
     */
    public Investigation(String diagnosis, String note, String originalPreset, List<Specification> specification) {
        this.diagnosis = diagnosis;
        this.note = note;
        this.originalPreset = originalPreset;
        this.specification = specification;
    }

    public final String getDiagnosis() {
        return this.diagnosis;
    }

    public final String getNote() {
        return this.note;
    }

    /**
     * Returns the list given to the constructor, possibly null.
     */
    public final List<Specification> getSpecification() {
        return this.specification;
    }
}
