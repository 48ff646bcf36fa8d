/*
 * Marks the current date on a MaterialCalendarView. The date is captured once when the decorator
 * is built, shouldDecorate matches days equal to it, and decorate draws those days bold in the
 * given colour.
 */
package com.zaldezo.provider.mvvm.ui.calendar;

import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class TodayDecorator implements DayViewDecorator {
    private int color;
    /**
     * Because this is captured at construction, "today" does not advance past midnight while the
     * instance lives.
     */
    private CalendarDay today = CalendarDay.today();

    public TodayDecorator(int color) {
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        CalendarDay today = this.today;
        return today != null && day.equals(today);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Style 1 is Typeface.BOLD, and a relative size of 1.0 leaves the text size unchanged.
        view.addSpan(new StyleSpan(1));
        view.addSpan(new ForegroundColorSpan(this.color));
        view.addSpan(new RelativeSizeSpan(1.0f));
    }
}
