package com.zaldezo.provider.receiver;

import java.util.Date;

public class AlarmItem {

    /**
     * Stays -1 until set from an appointment ID. reminderTime is in epoch milliseconds.
     */
    public long id = -1;
    public long reminderTime;  // Day and Hour long value of time
    public String upcomingStatus; // Status of Upcoming appointment

    @Override
    public String toString() {
        return "id = " + id + ", reminderTime = " + new Date(reminderTime).toString() + ", upcomingStatus = " + upcomingStatus;
    }
}
