/*
 * Parses and formats dates for display, choosing patterns from the device's first configured
 * locale: Vietnamese gets day-first numeric patterns and every other language gets the
 * English-style ones. Display methods funnel through formatLocalized. Strings in the form
 * yyyy-MM-dd HH:mm:ss are first parsed by parseDateInZone or shortenDateString and then formatted.
 * Failures are mostly absorbed rather than thrown: they are logged and give "--", "", null, 0 or
 * false. getCurrentLocale reads the Context's resources, so methods that call it need a non-null
 * Context.
 */
package com.zaldezo.provider.mvvm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import androidx.core.os.ConfigurationCompat;

import com.zaldezo.provider.util.DateFormats;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * Shared instance used by the static helpers and by callers; the constructor is private.
     */
    public static final DateUtils INSTANCE = new DateUtils();
    private static final String DATE_TIME_PATTERN_SLASH = "yyyy/MM/dd HH:mm";
    private static final String DATE_PATTERN_SLASH = "yyyy/MM/dd";
    private static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN_DMY = "dd/MM/yyyy HH:mm";

    private DateUtils() {
    }

    public final String getIsoDatePattern() {
        return ISO_DATE_PATTERN;
    }

    /**
     * Counts whole units from the date part of dateString to today, ignoring its time. For
     * example, a date ten days back gives 10 for DAYS and 1 for WEEKS. A future date gives a
     * negative count. A unit other than DAYS, WEEKS, MONTHS or YEARS gives 0, and so does a string
     * not in yyyy-MM-dd HH:mm:ss form, which is also logged.
     */
    public static final long unitsSinceDate(String dateString, ChronoUnit chronoUnit) {
        long time = 0L;
        try {
            LocalDate localDate = LocalDateTime.parse((CharSequence) dateString, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toLocalDate();
            LocalDate now = LocalDate.now();
            if (chronoUnit == ChronoUnit.DAYS) {
                time = ChronoUnit.DAYS.between(localDate, now);
            } else if (chronoUnit == ChronoUnit.WEEKS) {
                time = ChronoUnit.WEEKS.between(localDate, now);
            } else if (chronoUnit == ChronoUnit.MONTHS) {
                time = ChronoUnit.MONTHS.between(localDate, now);
            } else if (chronoUnit == ChronoUnit.YEARS) {
                time = ChronoUnit.YEARS.between(localDate, now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public final String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException rather than returning "".
        return new SimpleDateFormat(pattern).format(date);
    }

    public final String formatDateWith(Date date, SimpleDateFormat formatter) {
        if (date == null) {
            return "";
        }
        return formatter.format(date);
    }

    public final Date parseDate(String dateString, String pattern) {
        try {
            // Parses in the default time zone and returns null when the text does not match
            // pattern.
            return new SimpleDateFormat(pattern).parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String formatTimeOfDay(Long millis, Context context) {
        String result = "--";
        if (context != null && millis != null) {
            try {
                // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the Long is
                // passed as is; HH gives a 24-hour clock such as 14:05 in every locale.
                result = new SimpleDateFormat("HH:mm", getCurrentLocale(context)).format(millis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final SimpleDateFormat getLocaleDateFormat(Context context) {
        // The pattern order comes from isDayFirstLocale, while month names are spelled in the
        // configuration's locale.
        String pattern = isDayFirstLocale(context) ? "dd MMMM, yyyy" : "MMMM dd, yyyy";
        Resources resources = context.getResources();
        return new SimpleDateFormat(pattern, resources.getConfiguration().locale);
    }

    public final String formatDayDateTime(long millis, Context context) {
        // In Vietnamese this gives a full day name followed by dd/MM/yyyy - HH:mm; other languages
        // get an abbreviated day name with the month spelled out.
        return formatLocalized(new Date(millis), "EEEE dd/MM/yyyy '-' HH:mm", "EEE dd, MMMM yyyy '-' HH:mm", context);
    }

    public final boolean isDayFirstLocale(Context pContext) {
        try {
            // getDateFormatOrder gives the order of day, month and year as characters such as d,
            // M, y; any failure while reading it returns false.
            char[] dateFormatOrder = DateFormat.getDateFormatOrder(pContext);
            char first = dateFormatOrder[0];
            char second = dateFormatOrder[1];
            char third = dateFormatOrder[2];
            // Day-first means d leads, or d comes second after y. The orders M, d, y and y, M, d
            // both give false.
            if (first == 'd' || (first != 'M' && second == 'd')) {
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Parses time as UTC with the pattern of DateFormats.dateTimeFormat and adds amount of
     * calendarField. It then reports whether now is past that moment. For example,
     * Calendar.HOUR_OF_DAY with amount 2 counts as expired once more than two hours have gone by.
     * An unparsable time is logged and counts as not expired.
     */
    public static final boolean isExpiredAfter(String time, int calendarField, int amount) {
        boolean expired = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(calendarField, amount);
            if (Calendar.getInstance().after(cal)) {
                expired = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expired;
    }

    public static final String formatDateStringForDisplay(String dateString, Context context) {
        // Parses in the device time zone; a failed parse gives "--" instead of formatting null.
        Date date = parseDateInZone(dateString, context, TimeZone.getDefault());
        String formatted = date != null ? formatDateForDisplay(date, context) : null;
        return formatted != null ? formatted : "--";
    }

    public static final String formatDateForDisplay(Date date, Context context) {
        return INSTANCE.formatLocalized(date, "dd/MM/yyyy", "MMM dd, yyyy", context);
    }

    public final String formatDateMillisShort(long millis, Context context) {
        try {
            return formatLocalized(new Date(millis), "dd/MM/yyyy", "MMM dd, yyyy", context);
        } catch (Exception e) {
            e.printStackTrace();
            return "--";
        }
    }

    public final String formatLocalized(Date date, String patternVI, String patternEN, Context context) {
        Locale currentLocale = getCurrentLocale(context);
        String language = currentLocale.getLanguage();
        // 3763 is the hashCode of "vi", so the choice rests on the language being exactly "vi";
        // any other language gets patternEN.
        SimpleDateFormat formatter = (language != null && language.hashCode() == 3763 && language.equals("vi")) ? new SimpleDateFormat(patternVI, currentLocale) : new SimpleDateFormat(patternEN, currentLocale);
        return formatter.format(date);
    }

    // Uses the default time zone when bit 4 of the mask is set.
    public static Date parseDateInZone(String dateString, Context context, TimeZone timeZone, int mask, Object marker) {
        // For example, mask 5 has the 4 bit set and so replaces timeZone with the default, while
        // mask 3 keeps the given zone.
        if ((mask & 4) != 0) {
            timeZone = TimeZone.getDefault();
        }
        return parseDateInZone(dateString, context, timeZone);
    }

    public static final Date parseDateInZone(String dateString, Context context, TimeZone timeZone) {
        Locale currentLocale = INSTANCE.getCurrentLocale(context);
        Date date = null;
        // Parsing uses the context's locale and the given zone, so the same string gives different
        // instants in different zones; a mismatch is logged through Timber and returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", currentLocale);
        simpleDateFormat.setTimeZone(timeZone);
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            timber.log.Timber.e("DateUtil: parseIfPossible: " + e);
        }
        return date;
    }

    private final Locale getCurrentLocale(Context context) {
        Resources resources = context.getResources();
        // Takes the first entry of the configuration's locale list, which is the user's top
        // language preference.
        return ConfigurationCompat.getLocales(resources.getConfiguration()).get(0);
    }

    public final String formatDateMillis(Context context, Long millis) {
        if (millis == null) {
            return "--";
        }
        // The Calendar takes the default time zone, and DateFormat.format always writes dd/MM/yyyy
        // whatever the language.
        Calendar cal = Calendar.getInstance(INSTANCE.getCurrentLocale(context));
        cal.setTimeInMillis(millis.longValue());
        return DateFormat.format("dd/MM/yyyy", cal).toString();
    }

    public final String formatTimestampShort(Context context, Long millis) {
        String result = "--";
        if (millis != null) {
            try {
                // Null millis or a formatting failure leaves the result as "--".
                result = formatDateForDisplay(new Date(millis.longValue()), context);
            } catch (Exception e) {
                timber.log.Timber.e("DateUtil: parseIfPossible: " + e);
            }
        }
        return result;
    }

    public final String shortenDateString(Context context, String dateString) {
        String result = "--";
        if (dateString != null) {
            Locale currentLocale = INSTANCE.getCurrentLocale(context);
            try {
                // Unlike parseDateInZone, this parser keeps the default time zone. A null string,
                // or one not in yyyy-MM-dd HH:mm:ss form, gives "--".
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", currentLocale).parse(dateString);
                result = formatDateForDisplay(date, context);
            } catch (ParseException e) {
                timber.log.Timber.e("DateUtil: parseAndShortenDate: " + e);
            }
        }
        return result;
    }
}
