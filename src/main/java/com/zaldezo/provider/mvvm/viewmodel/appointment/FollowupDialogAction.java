/*
 * Names the dialog kinds for the follow-up flow, including a payment step.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment;

public enum FollowupDialogAction {
    SHOW_SELECT_KIND_FOLLOWUP,
    SHOW_CONFIRM_UPDATE_STATUS,
    SHOW_COMPLETE_DIALOG,
    SHOW_PAYMENT
}
