/*
 * Response model extending ResultResponse with a list of AppointmentPayout entries and no setter.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.AppointmentPayout;

import java.util.ArrayList;

/**
 * Model class for appointment payouts list response
 */
public class AppointmentPayoutsResponse extends ResultResponse {
    private ArrayList<AppointmentPayout> appointmentPayoutList;

    /**
     * Returns the stored list itself, so caller changes affect this response; null when never
     * filled.
     */
    public ArrayList<AppointmentPayout> getAppointmentPayouts() {
        return appointmentPayoutList;
    }
}
