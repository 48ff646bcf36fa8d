/*
 * Static date and time formatters shared across the app, plus small helpers that format with them.
 * Most fields stay null until initFormats builds them from the default locale, the inherited
 * isDayFirstLocale check and the inherited getTimePattern. Helpers such as formatHourMinute read
 * those fields, so initFormats must run first, and must run again for a locale or preference
 * change to take effect.
 */
package com.zaldezo.provider.util;

import android.content.Context;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats extends DateUtils {
    public static SimpleDateFormat weekDayDate;
    public static SimpleDateFormat slashDate;
    public static SimpleDateFormat shortSlashDate;
    public static SimpleDateFormat monthShortDate;
    public static SimpleDateFormat monthLongDate;
    public static  DateFormat defaultDate;
    public static SimpleDateFormat timePattern;
    public static SimpleDateFormat longDayDate;
    public static SimpleDateFormat isoDate;
    public static SimpleDateFormat dateWithTime;
    public static SimpleDateFormat usDateSlash;
    public static SimpleDateFormat usShortDateSlash;
    public static SimpleDateFormat monthYearDate;
	/**
	 * Fixed to Locale.US so digits and separators stay the same whatever the device language;
	 * initFormats sets it again with the same pattern.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static SimpleDateFormat weekDayDateTime;
    public static SimpleDateFormat weekDayMonthDay;
    public static SimpleDateFormat timeDateFormat;
    /**
     * Final and built at class load, so initFormats never rebuilds it and it keeps the default
     * locale in force when the class was first used.
     */
    public static final SimpleDateFormat DISPLAY_FORMAT_APPOINTMENT_CALENDAR = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    /** Now, in the pattern the API takes. */
    public static String getCurrentDateStringByAPI() {
        return getCurrentDateTime();
    }

    /**
     * Rebuilds each locale-dependent formatter; before the first call, every field here except
     * dateTimeFormat, DISPLAY_FORMAT_APPOINTMENT_CALENDAR and timeAmPm is null.
     */
    public static void initFormats() {
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        weekDayDate = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                   "EEE, d MMM yyyy" :
                                                   "EEE, MMM d yyyy", Locale.getDefault());
        slashDate = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                 "dd/MM/yyyy" :
                                                 "MM/dd/yyyy", Locale.getDefault());
        shortSlashDate = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                      "dd/MM/yy" :
                                                      "MM/dd/yy", Locale.getDefault());
        monthShortDate = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                      "dd MMM, yyyy" :
                                                      "MMM dd, yyyy", Locale.getDefault());
        monthLongDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        // Uses the platform's long date style for the default locale instead of a fixed pattern.
        defaultDate = DateFormat.getDateInstance(DateFormat.LONG);
        timePattern = new SimpleDateFormat(getTimePattern(ProviderApplication.getContext()), Locale.getDefault());
        longDayDate = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                   "dd MMMM yyyy" :
                                                   "MMMM dd yyyy", Locale.getDefault());
        isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateWithTime = new SimpleDateFormat(isDayFirstLocale(ProviderApplication.getContext()) ?
                                                    "EEE, d MMM yyyy " + getTimePattern(ProviderApplication.getContext()) :
                                                    "EEE, MMM d yyyy " + getTimePattern(ProviderApplication.getContext()), Locale.getDefault());
        usDateSlash = new SimpleDateFormat(!isDayFirstLocale(ProviderApplication.getContext()) ?
                                                   "MM/dd/yyyy" :
                                                   "dd/MM/yyyy", Locale.getDefault());
        usShortDateSlash = new SimpleDateFormat(!isDayFirstLocale(ProviderApplication.getContext()) ?
                                                        "MM/dd/yy" :
                                                        "dd/MM/yy", Locale.getDefault());
        monthYearDate = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());

        weekDayDateTime = new SimpleDateFormat(isDayFirstLocale(BaseApplication.getContext()) ?
                                                       "EEE, d MMM " + getTimePattern(ProviderApplication.getContext()) :
                                                       "EEE, MMM d " + getTimePattern(ProviderApplication.getContext()), Locale.getDefault());
        weekDayMonthDay = new SimpleDateFormat(isDayFirstLocale(BaseApplication.getContext()) ?
                                                       "EEE, dd MMM" :
                                                       "EEE, MMM dd", Locale.getDefault());

        // Picks the pattern by the stored app language, not by the day-first check: with "vi" the
        // day precedes a numeric month, otherwise the short month name comes first.
        timeDateFormat = new SimpleDateFormat (isVietnamese(BaseApplication.getContext()) ? "HH:mm - dd/MM/yyyy" : "HH:mm - MMM dd, yyyy", Locale.getDefault());
	}

    public static boolean isVietnamese(Context context) {
        try {
            // The result is true only for exactly "vi"; any Throwable, such as from a null
            // language, yields false.
            String lang = UserPreferences.INSTANCE.getLanguage();
            return lang.equals("vi");
        } catch (Throwable t) {
            return false;
        }
    }

	/**
	 * Locale.ENGLISH keeps the AM/PM markers in English, and "hh" is 12-hour, so 14:05 formats as
	 * "02:05 PM"; initFormats never touches it.
	 */
	public static SimpleDateFormat timeAmPm = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

	/**
	 * Date and seconds come from the current moment, and only the fields in timePattern appear in
	 * the output. Calendar is lenient, so hourOfDay 25 rolls over to 1 o'clock the next day. If
	 * initFormats has not run, this throws NullPointerException.
	 */
	public static String formatHourMinute(int hourOfDay, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		Date time = cal.getTime();
		return timePattern.format(time);
	}

	/**
	 * Same steps and result as formatHourMinute.
	 */
	public static String formatHourMinuteText(int hourOfDay,
			int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		return timePattern.format(cal.getTime());
	}


	public static String getYesterdayDateTime() {
	    Calendar cal = Calendar.getInstance();
	    // 86400000 ms is 24 × 60 × 60 × 1000. On a daylight saving change day, the local clock
	    // time shown can differ by an hour from now.
	    cal.setTimeInMillis(currentMillis() - 86400000L);
	    return dateTimeFormat.format(cal.getTime());
	}
}
