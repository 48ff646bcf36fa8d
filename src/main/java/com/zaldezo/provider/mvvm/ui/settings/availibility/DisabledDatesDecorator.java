/*
 * Marks calendar days with a dot of a fixed color and radius. It works as a MaterialCalendarView
 * DayViewDecorator: shouldDecorate picks out the days held in the set, and decorate adds the dot
 * span to them.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public final class DisabledDatesDecorator implements DayViewDecorator {
    private final HashSet<com.prolificinteractive.materialcalendarview.CalendarDay> dates;
    private final int dotColor;
    private final float dotRadius;

    public DisabledDatesDecorator(int dotColor, float dotRadius, Collection<com.prolificinteractive.materialcalendarview.CalendarDay> dates) {
        this.dotColor = dotColor;
        this.dotRadius = dotRadius;
        // Copied into a HashSet so membership tests are constant time and later changes to the
        // caller's collection have no effect.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(com.prolificinteractive.materialcalendarview.CalendarDay day) {
        return this.dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new com.prolificinteractive.materialcalendarview.spans.DotSpan(this.dotRadius, this.dotColor));
    }
}
