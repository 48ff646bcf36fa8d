/*
 * Names the dialog kinds an appointment screen can ask to show.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

public enum AppointmentDialogAction {
    SHOW_SELECT_KIND_FOLLOWUP,
    SHOW_CONFIRM_UPDATE_STATUS,
    SHOW_COMPLETE_DIALOG,
    SHOW_CONFIRM_UPDATE_STEP
}
