/*
 * String helpers for splitting, accent-free search, digit extraction, email checks and joining,
 * plus date labels. Date strings are parsed with DateUtils.inputDateFormat. Every date and
 * timestamp method then ends in formatRelativeTimestamp, which returns the today or yesterday
 * string resource or else DateUtils.formatMillis with the caller's SimpleDateFormat. normalize and
 * containsKeyword build on removeAccents, so a search ignores case and accents.
 */
package com.zaldezo.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaldezo.provider.R;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers. The formatting and checks written in TextFormatUtils are reached from here too.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }




    /** The trimmed, non-empty pieces of text between separators. */
    public static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        // The separator is quoted because TextUtils.split treats it as a regex; e.g. "a, ,b" with
        // "," gives ["a", "b"], with the blank middle piece dropped.
        for (String part : TextUtils.split(text, java.util.regex.Pattern.quote(separator))) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /** Lower case without accents, for searching; null gives "". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // Accents go first, then case; e.g. "Café" gives "cafe".
        return removeAccents(text).toLowerCase(Locale.getDefault());
    }

    public static boolean containsKeyword(String text, String keyword) {
        // Only the keyword is trimmed. An empty or null keyword normalizes to "", which every text
        // contains, so it matches anything, null text included.
        return normalize(text).contains(normalize(keyword).trim());
    }

    /** A phone number as typed, less everything but its digits. */
    public static String a(String phone) {
        return digitsOnly(phone);
    }

    public static String formatDate(Context context, String dateString, SimpleDateFormat sdf) {
        return formatDateWithPattern(context, dateString, sdf);
    }

    public static String formatDisplayDate(Context context, String dateString, SimpleDateFormat sdf) {
        return formatDateWithPattern(context, dateString, sdf);
    }

    public static String formatMillis(Context context, long timestamp, SimpleDateFormat sdf) {
        return formatTimestampWithPattern(context, timestamp, sdf);
    }

    public static String formatDateWithContext(Context context, long timestamp, SimpleDateFormat sdf) {
        return formatTimestampWithPattern(context, timestamp, sdf);
    }

    public static String formatTimeWithContext(Context context, long timestamp, SimpleDateFormat sdf) {
        return formatTimestampWithPattern(context, timestamp, sdf);
    }

    // Moved up from TextFormatUtils, which inherits them.
    public static String formatDateWithPattern(Context context, String dateString, SimpleDateFormat sdf) {
        // If the date fails to parse, the input string is returned as it is.
        long timestamp = 0;
        try {
            // The initial 0 is always replaced here or the method returns early, so a date that
            // fails to parse never reaches the formatting below.
            timestamp = DateUtils.inputDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        return formatTimestampWithPattern(context, timestamp, sdf);
    }

    public static String formatTimestampWithPattern(Context context, long timestamp, SimpleDateFormat sdf) {
        return formatRelativeTimestamp(context, timestamp, sdf);

    }

    private static String formatRelativeTimestamp(Context context, long timestamp, SimpleDateFormat sdf) {
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(timestamp);
        Calendar currentCal = Calendar.getInstance();

        // Today is checked before yesterday. Any other day is formatted with the sdf pattern the
        // caller passed.
        if (DateUtils.isSameDay(timeCal.getTime(), currentCal.getTime())) {
            return context.getString(R.string.format_date_today);
        } else if (DateUtils.isYesterday(timeCal.getTime())) {
            return context.getString(R.string.format_yesterday);
        } else {
            return DateUtils.formatMillis(timestamp, sdf);
        }
    }

    public static boolean isValidEmail(String email) {
        // The top-level part must be at least 2 letters.
        Pattern pattern = Pattern.compile(
                "^[A-Z0-9a-z\\._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String join(String[] from, String glue) {
        StringBuilder buf = new StringBuilder();
        int length = from.length;
        for (int i = 0; i < length; i++) {
            // The glue goes only between items, so {"a","b"} with ", " gives "a, b" and an empty
            // array gives "".
            if (i > 0) buf.append(glue);
            buf.append(from[i]);
        }
        return buf.toString();
    }

    public static String digitsOnly(String s) {

        if (s == null) {
            return null;
        }
        // "(555) 123-4567" becomes "5551234567"; null input stays null rather than "".
        return s.replaceAll("[^\\d]", "");
    }

    public static boolean isBlank(String str) {
        // The literal text "null", in any case, counts as blank as well as null and "".
        if ("null".equalsIgnoreCase(str)) {
            return true;
        }
        return TextUtils.isEmpty(str);
    }

    public static String removeAccents(String text) {
        // NFD splits a letter such as "é" into "e" plus a combining mark, which the regex then
        // removes.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
