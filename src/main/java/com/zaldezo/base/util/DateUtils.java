/*
 * Formatting, parsing and calendar-range helpers. The public format fields are aliases of three
 * SimpleDateFormat objects: the server pattern in the default zone, "yyyy-MM-dd", and the server
 * pattern fixed to UTC. Range methods build a Calendar in the default zone, zero its time through
 * clearTime, and then step by days. Locale helpers read the device's date order and its 12/24-hour
 * setting through a Context.
 */
package com.zaldezo.base.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers shared by the screens. The server speaks "yyyy-MM-dd HH:mm:ss"; the UTC formatter
 * reads and writes that pattern in UTC.
 */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String serverDatePattern = DATE_PATTERN;
    public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    public static final String apiDatePattern = ISO_DATE_PATTERN;

    /**
     * DATE_FORMAT, serverDateFormat, serverFormat, dateParser and inputDateFormat are one object,
     * so setting the zone or pattern through any of them changes all five.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN, Locale.US);
    public static SimpleDateFormat serverDateFormat = DATE_FORMAT;
    public static SimpleDateFormat serverFormat = DATE_FORMAT;
    public static SimpleDateFormat dateParser = DATE_FORMAT;
    public static SimpleDateFormat inputDateFormat = DATE_FORMAT;
    /**
     * dateFormat, API_DATE_FORMAT and FORMAT_DATE_API likewise share one instance.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_PATTERN, Locale.US);
    public static SimpleDateFormat API_DATE_FORMAT = dateFormat;
    public static SimpleDateFormat FORMAT_DATE_API = dateFormat;
    /**
     * A separate instance from DATE_FORMAT, so fixing its zone to UTC leaves the default-zone
     * formatter untouched.
     */
    public static SimpleDateFormat utcDateFormat = utc(new SimpleDateFormat(DATE_PATTERN, Locale.US));
    public static SimpleDateFormat utcFormat = utcDateFormat;

    private static SimpleDateFormat utc(SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String formatMillis(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatMillis(long millis, String pattern) {
        return formatMillisWithPattern(millis, pattern);
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        // Builds a new formatter on each call with the device's default locale, unlike the shared
        // fields, which use Locale.US. Month and day names can therefore come out localized.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The time the text names, or 0 when it can't be read. */
    public static long parseMillis(String text, DateFormat format) {
        try {
            // A null text or a null format throws NullPointerException, which is also caught and
            // returns 0. Since 0 is the epoch, callers can't tell a failure from 1 January 1970
            // 00:00 UTC.
            return format.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String formatUtc(Date date) {
        return utcDateFormat.format(date);
    }

    /** Now, in the server's pattern and the device's time zone. */
    public static String getCurrentDateTime() {
        // Uses the default-zone formatter, not utcDateFormat, so the text is local wall time.
        return DATE_FORMAT.format(getNow());
    }

    public static Date getNow() {
        return new Date();
    }

    public static Date now() {
        return getNow();
    }

    public static Date currentDate() {
        return getNow();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar x = calendar(a), y = calendar(b);
        // Compares year and day-of-year in the default zone: 23:59 and 00:01 of the next day are
        // different days although only two minutes apart.
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Date a, Date b) {
        Calendar x = calendar(a), y = calendar(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.MONTH) == y.get(Calendar.MONTH);
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month and year, so on 1 January this checks 31 December of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday.getTime());
    }

    /**
     * Mutates and returns the Calendar passed in. Callers here pass a fresh one from calendar().
     */
    public static Calendar clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static Date getStartTimeDate(Date date) {
        return clearTime(calendar(date)).getTime();
    }

    public static Date getEndTimeDate(Date date) {
        // The end is the next midnight minus one millisecond: any time on 5 March gives 5 March
        // 23:59:59.999.
        Calendar cal = clearTime(calendar(date));
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }

    public static Date getStartOfDay(Date date) {
        return getStartTimeDate(date);
    }

    public static Date getStartOfWeek(Date date) {
        Calendar cal = clearTime(calendar(date));
        // Moves within the current week to the locale's first day. With Monday first, a Thursday
        // becomes that week's Monday; with Sunday first, it becomes the Sunday before.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal.getTime();
    }

    public static Date getEndOfWeek(Date date) {
        Calendar cal = calendar(getStartOfWeek(date));
        // The week start plus six days, taken to that day's last millisecond, spans seven whole
        // days.
        cal.add(Calendar.DAY_OF_YEAR, 6);
        return getEndTimeDate(cal.getTime());
    }

    public static Date getStartOfMonth(Date date) {
        Calendar cal = clearTime(calendar(date));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static Date getEndOfMonth(Date date) {
        Calendar cal = calendar(date);
        // getActualMaximum gives the month's real length, such as 29 for February in a leap year.
        // getEndTimeDate clears the time itself, so the time is not cleared here first.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getEndTimeDate(cal.getTime());
    }

    /** Whether the device's date order puts the day before the month. */
    public static boolean isDayFirstLocale(Context context) {
        try {
            char[] order = android.text.format.DateFormat.getDateFormatOrder(context);
            // Day-first when the order starts with 'd', or when it starts with the year and has
            // the day second, as in y, d, M. Any failure counts as month-first and returns false.
            return order[0] == 'd' || (order[0] != 'M' && order[1] == 'd');
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** A long date with the month named, in the order the device uses. */
    public static SimpleDateFormat getLocalizedDateFormat(Context context) {
        String pattern = isDayFirstLocale(context) ? "dd MMMM, yyyy" : "MMMM dd, yyyy";
        // The day/month order comes from the device setting, while month names come from the
        // configuration's locale.
        return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
    }

    /** "HH:mm" on a 24-hour device, else "hh:mm a". */
    public static String getTimePattern(Context context) {
        // A null context falls back to the 12-hour pattern.
        return context != null && android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

    public static String getLocalePattern(Context context) {
        return getTimePattern(context);
    }
}
