/*
 * One weekday's work hours, sortable by its dayOfWeek number.
 */
package com.zaldezo.provider.entity.model;

import java.util.ArrayList;

public class DailySchedule implements Comparable<DailySchedule> {
    private ArrayList<WorkHour> workHours;
    private int dayOfWeek;

    public ArrayList<WorkHour> getWorkHours() {
        return workHours;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getDayOfWeekCalendar() {
        // Shifts the day up by one and wraps past 7: 3 becomes 4, and 7 becomes 8, then 1.
        int calendarDay = dayOfWeek + 1;
        if (calendarDay > 7) {
            calendarDay -= 7;
        }
        return calendarDay;
    }

    @Override
    public int compareTo(DailySchedule o) {
        // Plain subtraction orders ascending by day. Small day values cannot overflow.
        return this.dayOfWeek - o.dayOfWeek;
    }
}
