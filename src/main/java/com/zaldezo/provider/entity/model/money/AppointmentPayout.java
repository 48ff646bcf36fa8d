/*
 * One appointment within a payout: the appointment id, a type string, the start date kept as a
 * string, and the telemedicine call billing details. getDateStart parses the start string with the
 * base DATE_FORMAT each time it is called.
 */
package com.zaldezo.provider.entity.model.money;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.entity.model.TelemedicineCallInfo;

import java.text.ParseException;
import java.util.Date;

public class AppointmentPayout {
    private long appointmentID;
    private String apptType;
    private String dateStart;
    private TelemedicineCallInfo telApptCallInfo;

    public long getAppointmentID() {
        return appointmentID;
    }

    public String getApptType() {
        return apptType;
    }

    /**
     * Returns null when dateStart is absent. It also returns null when the string fails to parse,
     * after printing the stack trace.
     */
    public Date getDateStart() {
        if(dateStart == null) return null;
        try {
            return DateUtils.DATE_FORMAT.parse(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TelemedicineCallInfo getTelApptCallInfo() {
        return telApptCallInfo;
    }
}
