/*
 * Enumerates the actions a clinical note entry can trigger; each constant carries an action name
 * string identical to its own constant name.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2;

public enum ClinicalNoteAction {
    ACTION_ADD("ACTION_ADD"),
    ACTION_SAVE("ACTION_SAVE"),
    ACTION_REOPEN("ACTION_REOPEN"),
    ACTION_RESOLVE("ACTION_RESOLVE"),
    ACTION_DELETE("ACTION_DELETE"),
    ACTION_EDIT("ACTION_EDIT");

    private final String actionName;

    private ClinicalNoteAction(String actionName) {
        this.actionName = actionName;
    }

    public final String getActionName() {
        return this.actionName;
    }

}
