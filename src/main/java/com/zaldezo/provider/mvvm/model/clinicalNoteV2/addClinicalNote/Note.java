/*
 * Mutable holder for one note entry: its text, creator name, creator id, creation time, the action
 * applied and the state that follows from it. applyActionToStatus derives statusAfterAction from
 * an action without storing the action itself, so a caller that wants both must also call
 * setAction.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.ArrayList;
import java.util.List;

public final class Note {

    private DiagnosisAction action;
    private Long createdAt;
    private String createdBy;
    private Long createdByEcpID;
    private String note;
    private Long noteID;

    private DiagnosisState statusAfterAction;

    private List<DiagnosisAction> validActions;

    public final DiagnosisAction getAction() {
        return this.action;
    }

    public final void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public final Long getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public final String getCreatedBy() {
        return this.createdBy;
    }

    public final void setCreatedByEcpID(Long createdByEcpID) {
        this.createdByEcpID = createdByEcpID;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setStatusAfterAction(DiagnosisState statusAfterAction) {
        this.statusAfterAction = statusAfterAction;
    }

    public final DiagnosisState getStatusAfterAction() {
        return this.statusAfterAction;
    }

    public final void setValidActions(List<DiagnosisAction> validActions) {
        this.validActions = validActions;
    }

    /**
     * Lazily replaces a null list with an empty ArrayList and stores it, so the result is never
     * null and items added to it stay on this Note; after setValidActions(null) the next call
     * returns a fresh empty list.
     */
    public final List<DiagnosisAction> getValidActions() {
        if (this.validActions == null) {
            this.validActions = new ArrayList<>();
        }
        return this.validActions;
    }

    // Derives the status after the action; other actions leave it unchanged.
    public final void applyActionToStatus(DiagnosisAction action) {
        // A null action is ignored and leaves statusAfterAction as it was, so an earlier RESOLVED
        // stays.
        if (action != null) {
            switch (action) {
                // Each branch overwrites any state set earlier through setStatusAfterAction.
                case RESOLVE:
                    this.statusAfterAction = DiagnosisState.RESOLVED;
                    break;
                case REOPEN:
                    this.statusAfterAction = DiagnosisState.REOPENED;
                    break;
                default:
                    break;
            }
        }
    }

    public final void setAction(DiagnosisAction action) {
        this.action = action;
    }
}
