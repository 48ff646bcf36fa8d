/*
 * Lists the actions that can be taken on an appointment;
 * AppointmentStatusLabels.getActionForStatus maps status strings to nine of them.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail;

public enum AppointmentAction {
    CREATE,
    CONFIRM,
    MOVE,
    CHECK_IN,
    START,
    COMPLETE,
    CALL,
    CANCEL,
    BOOK_ANOTHER,
    ADD_NOTE,
    VIEW_NOTE,
    GENERATE_TEST_CODE,
    VIEW_DETAIL_PAGE,
    ADD_VITALS,
    REQUEST_FOLLOW_UP_APPOINTMENT,
    REQUEST_MEDICAL_TEST,
    COLLECT_CASH;

    private AppointmentAction() {
    }
}
