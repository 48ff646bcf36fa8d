/*
 * Response model extending ResultResponse with a list of DailyAppointment entries, each pairing a
 * time string with a count of appointments.
 */
package com.zaldezo.provider.entity.response.appointment;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

public class DailyAppointmentResponse extends ResultResponse {
    /**
     * Starts as an empty list, so the getter returns non-null unless setDailyAppointmentList is
     * given null.
     */
    private List<DailyAppointment> dailyAppointmentList = new ArrayList<>();

    public List<DailyAppointment> getDailyAppointmentList() {
        return dailyAppointmentList;
    }

    public void setDailyAppointmentList(List<DailyAppointment> dailyAppointmentList) {
        this.dailyAppointmentList = dailyAppointmentList;
    }

    /**
     * Static nested, so it can be created without an enclosing response instance.
     */
    public static class DailyAppointment {
        private String apptTime;
        private int apptCount;

        public String getApptTime() {
            return apptTime;
        }

        public void setApptTime(String apptTime) {
            this.apptTime = apptTime;
        }

        public int getApptCount() {
            return apptCount;
        }

        public void setApptCount(int apptCount) {
            this.apptCount = apptCount;
        }
    }
}
