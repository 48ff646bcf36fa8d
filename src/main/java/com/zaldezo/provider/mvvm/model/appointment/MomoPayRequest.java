/*
 * Immutable request body holding only an appointment ID, set at construction.
 */
package com.zaldezo.provider.mvvm.model.appointment;

public final class MomoPayRequest {
    private final long appointmentID;

    public MomoPayRequest(long appointmentID) {
        this.appointmentID = appointmentID;
    }
}
