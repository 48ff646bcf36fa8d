/*
 * Gives Saturdays and Sundays on a MaterialCalendarView a fixed background colour. Each day is
 * copied into one reused Calendar to read its weekday. The instance therefore holds mutable state
 * between calls, and one drawable is shared by every decorated cell.
 */
package com.zaldezo.provider.mvvm.ui.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class WeekendDecorator implements DayViewDecorator {
    private static final int weekendColor = Color.parseColor("#228BC34A");
    /**
     * This Calendar is overwritten on each shouldDecorate call, so it is never allocated per day.
     * It uses the default time zone and locale.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Drawable highlightDrawable = new ColorDrawable(weekendColor);

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Copying the day's date in first makes DAY_OF_WEEK reflect that day rather than the
        // previous one checked.
        day.copyTo(this.calendar);
        int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        // Saturday or Sunday
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(this.highlightDrawable);
    }
}
