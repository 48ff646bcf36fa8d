/*
 * Two process steps, each labelled by AppointmentStatusLabels.getProcessStepLabel.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail;

public enum ProcessStepAction {
    START,
    COMPLETE;

    private ProcessStepAction() {
    }
}
