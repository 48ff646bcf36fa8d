/*
 * Mutable diagnosis entry with a code, text, status, chronic flag, notes, last-update info and the
 * actions currently allowed on it. It also has two flags for screen state, marked transient so
 * field-based serializers leave them out.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Diagnosis {
    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean chronic;
    private String code;
    private Long lastUpdatedAt;
    private Long lastUpdatedBy;
    private List<Note> notes;
    /**
     * May be null, which is different from the DiagnosisState.NULL constant.
     */
    private DiagnosisState status;
    private String text;
    private List<DiagnosisAction> validActions;
    private Long diagnosisID;

    private transient boolean isBlockedAction;

    // This is used for diagnosis item on expand/collapsed state
    private transient boolean isExpanded;

    /**
     * notes starts empty; setNotes goes through Intrinsics.checkNotNullParameter, and getNotes still replaces a null field with
     * a new list.
     */
    public Diagnosis() {
        this.notes = new ArrayList<>();
    }

    public final Boolean getChronic() {
        return this.chronic;
    }

    public final void setChronic(Boolean chronic) {
        this.chronic = chronic;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public final void setLastUpdatedBy(Long lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public final void setNotes(List<Note> notes) {
        Intrinsics.checkNotNullParameter(notes, "<set-?>");
        this.notes = notes;
    }

    public final List<Note> getNotes() {
        if (this.notes == null) {
            this.notes = new ArrayList<>();
        }

        return this.notes;
    }

    public final DiagnosisState getStatus() {
        return this.status;
    }

    public final Long getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public final Long getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public final void setStatus(DiagnosisState status) {
        this.status = status;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final void setValidActions(List<DiagnosisAction> validActions) {
        this.validActions = validActions;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers get an empty list rather
     * than null; a new Diagnosis stays in that state until setValidActions is called.
     */
    public final List<DiagnosisAction> getValidActions() {
        if (this.validActions == null) {
            this.validActions = (List) (new ArrayList());
        }

        return this.validActions;
    }

    /**
     * Prefixes the code and a spaced dash only when code is non-null, and appends text as is, so a
     * null text prints "null". For example code "J45" with text "Asthma" gives "J45 - Asthma", and
     * a null code gives just "Asthma".
     */
    public final String getDisplayName(){
        String codeText = this.code == null ? "" : this.code + " - ";
        return codeText + this.text;
    }

    public final void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public final boolean isExpanded() {
        return this.isExpanded;
    }

}
