/*
 * Summary of a test order exposing an id, title, description and the detailed Investigation
 * through getters; no constructor or setter here assigns the fields, so each one stays null unless
 * set from outside the class.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

public final class InvestigationBrief {
    private Long medicalTestOrderID;
    private String title;
    private String description;
    private Investigation diagnosticOrder;

    public final Long getMedicalTestOrderID() {
        return this.medicalTestOrderID;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Investigation getDiagnosticOrder() {
        return this.diagnosticOrder;
    }
}
