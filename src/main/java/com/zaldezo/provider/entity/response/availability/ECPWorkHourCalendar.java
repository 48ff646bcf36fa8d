package com.zaldezo.provider.entity.response.availability;

import com.zaldezo.provider.entity.model.WorkHour;

import java.util.List;

/**
 * Final class with final accessors, so no subclass can change how these fields are read or
 * written.
 */
public final class ECPWorkHourCalendar {
    private int ecpWorkCalendarID;
    /**
     * Empty-string defaults keep workDate and actionType non-null until a setter is given null.
     */
    private String workDate = "";

    /**
     * Null until setWorkHours runs; the list is stored and returned as the same instance, not
     * copied.
     */
    private List<WorkHour> workHours;
    /**
     * Like ecpWorkCalendarID, this is 0 when never set.
     */
    private int userID;
    private boolean repeatWeekly;
    private String actionType = "";

    /**
     * Getter for ecpWorkCalendarID property
     *
     * @return A integer
     */
    public final int getEcpWorkCalendarID() {
        return this.ecpWorkCalendarID;
    }

    /**
     * Setter for ecpWorkCalendarID property
     *
     * @param value integer
     */
    public final void setEcpWorkCalendarID(int value) {
        this.ecpWorkCalendarID = value;
    }

    /**
     * Getter for work date property
     *
     * @return A String object
     */
    public final String getWorkDate() {
        return this.workDate;
    }

    /**
     * Setter for workdate property
     *
     * @param value String
     */
    public final void setWorkDate(String value) {
        this.workDate = value;
    }

    public final List<WorkHour> getWorkHours() {
        return this.workHours;
    }

    public final void setWorkHours(List<WorkHour> setter) {
        this.workHours = setter;
    }

    /**
     * Getter for userID property
     *
     * @return A integer
     */
    public final int getUserID() {
        return this.userID;
    }

    /**
     * Setter for userID property
     *
     * @param value integer
     */
    public final void setUserID(int value) {
        this.userID = value;
    }

    public final boolean getRepeatWeekly() {
        return this.repeatWeekly;
    }

    public final void setRepeatWeekly(boolean setter) {
        this.repeatWeekly = setter;
    }

    /**
     * Getter for actionType property
     *
     * @return A String object
     */
    public final String getActionType() {
        return this.actionType;
    }

    /**
     * Setter for actionType property
     *
     * @param value String
     */
    public final void setActionType(String value) {
        this.actionType = value;
    }
}
