/*
 * Wraps a same-day check so that any exception it throws is logged and read as not the same day.
 */
package com.zaldezo.provider.mvvm.utils;

import java.util.Date;

public final class SafeDateComparison {

    public static final boolean isSameDay(Date date, Date date2) {
        try {
            return com.zaldezo.base.util.DateUtils.isSameDay(date, date2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
