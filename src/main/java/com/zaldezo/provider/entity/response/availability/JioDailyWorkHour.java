/*
 * Plain holder for one day's availability: a day-of-week number, a calendar ID and the WorkHour
 * entries for that day, with no validation in any accessor.
 */
package com.zaldezo.provider.entity.response.availability;

import com.zaldezo.provider.entity.model.WorkHour;

import java.util.ArrayList;

public class JioDailyWorkHour {

    /**
     * Stored as given with no range check, and it defaults to 0 when never set.
     */
    private int dayOfWeek;
    private int ecpWorkCalendarID;
    /**
     * Null until setWorkHours runs.
     */
    private ArrayList<WorkHour> workHours;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public ArrayList<WorkHour> getWorkHours() {
        return workHours;
    }

    public void setWorkHours(ArrayList<WorkHour> workHours) {
        this.workHours = workHours;
    }

    /**
     * Getter for ecpWorkCalendarID property
     * @return A integer
     */
    public int getEcpWorkCalendarID() {
        return ecpWorkCalendarID;
    }

    /**
     * Setter for ecpWorkCalendarID property
     * @param ecpWorkCalendarID integer
     */
    public void setEcpWorkCalendarID(int ecpWorkCalendarID) {
        this.ecpWorkCalendarID = ecpWorkCalendarID;
    }
}
