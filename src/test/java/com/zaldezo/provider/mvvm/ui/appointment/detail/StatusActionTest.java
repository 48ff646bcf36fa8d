/*
 * Checks the action that AppointmentStatusLabels.instance returns for each status. Through
 * String.valueOf, it also checks that statuses with no action, null included, come out as the text
 * "null".
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The status button asks for the next status; the update posts the action of that status
 * (AppointmentDetailViewModel.updateAppointmentStatus sends String.valueOf of it).
 */
public class StatusActionTest {

    private static String action(String status) {
        // String.valueOf(Object) turns a null action into "null", which is how the text
        // comparisons below detect a missing action.
        return String.valueOf(AppointmentStatusLabels.instance.getActionForStatus(status));
    }

    @Test
    public void eachStatusPostsItsAction() {
        assertEquals("CONFIRM", action("CONFIRMED"));
        assertEquals("MOVE", action("ON_MY_WAY"));
        assertEquals("START", action("STARTED"));
        assertEquals("COMPLETE", action("COMPLETED"));
        assertEquals("ADD_NOTE", action("ADDED_NOTE"));
        assertEquals("REQUEST_FOLLOW_UP_APPOINTMENT", action("FOLLOW_UP_REQUESTED"));
        assertEquals("REQUEST_MEDICAL_TEST", action("MEDICAL_TEST_REQUESTED"));
        assertEquals("COLLECT_CASH", action("CASH_COLLECTED"));
        assertEquals("CANCEL", action("CANCELLED"));
    }

    @Test
    public void statusesWithoutAnActionPostNull() {
        // The null entry requires the lookup to accept a null status without throwing.
        for (String status : new String[]{"CHECKED_IN", "MISSED", "ADDED_VITALS", "REQUEST", "PENDING", null}) {
            assertEquals("null", action(status));
        }
    }
}
