package com.zaldezo.provider.mvvm.ui.settings.availibility;

import com.d.a.j;
import com.d.a.k;

import java.util.Collection;
import java.util.HashSet;

public final class DisabledDatesDecorator implements j {
    private final HashSet<com.d.a.b_2> dates;
    private final int dotColor;
    private final float dotRadius;

    /**
     * The dates are copied into a set, so later changes to the passed collection have no effect
     * here.
     */
    public DisabledDatesDecorator(int dotColor, float dotRadius, Collection<com.d.a.b_2> dates) {
        this.dotColor = dotColor;
        this.dotRadius = dotRadius;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean a(com.d.a.b_2 day) {
        // Membership relies on the day type's equals and hashCode.
        return this.dates.contains(day);
    }

    @Override
    public void a(k view) {
        view.a(new com.d.a.b.a_2(this.dotRadius, this.dotColor));
    }
}
