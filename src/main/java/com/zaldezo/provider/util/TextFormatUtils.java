package com.zaldezo.provider.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;

import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils extends StringUtils {

    /**
     * Needs 8 or more characters, all letters, digits or !@#$%, with at least one digit. Null
     * throws from matcher().
     */
    public static boolean isValidPassword(String password) {
        final String PASSWORD_PATTERN = "^(?=.*\\d+)[0-9a-zA-Z!@#$%]{8,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static String formatDate(Context context, String dateString) {
        return formatDateWithPattern(context, dateString, DateFormats.shortSlashDate);
    }

    public static String formatDateWithPattern(Context context, String dateString, SimpleDateFormat sdf) {
        // If the date fails to parse, timestamp stays 0, and the epoch is what gets formatted.
        long timestamp = 0;
        try {
            timestamp = DateUtils.inputDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTimestampWithPattern(context, timestamp, sdf);
    }


    public static String formatTimestampWithPattern(Context context, long timestamp, SimpleDateFormat sdf) {
        return formatRelativeTimestamp(context, timestamp, sdf);

    }

    /**
     * The today and yesterday labels take priority over sdf.
     */
    private static String formatRelativeTimestamp(Context context, long timestamp, SimpleDateFormat sdf) {
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(timestamp);
        Calendar currentCal = Calendar.getInstance();

        if (DateUtils.isSameDay(timeCal.getTime(), currentCal.getTime())) {
            return context.getString(R.string.format_date_today);
        } else if (DateUtils.isYesterday(timeCal.getTime())) {
            return context.getString(R.string.format_yesterday);
        } else {
            return DateUtils.formatMillis(timestamp, sdf);
        }
    }

    public static String formatTimestamp(Context context, long timestamp) {
        return DateUtils.formatMillis(timestamp, DateFormats.monthShortDate);
    }

    /**
     * Shows only the timePattern part of the parsed date.
     */
    public static String formatDateLabel(Context context, String dateString) {
        long timestamp = 0;
        try {
            timestamp = DateUtils.inputDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtils.formatMillis(timestamp, DateFormats.timePattern);
    }

    public static boolean isValidEmail(String email) {
        // The top-level part must be 2 to 4 letters, so longer endings are rejected.
        Pattern pattern = Pattern.compile(
                "^[A-Z0-9a-z\\._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns true only if the default-locale NumberFormat consumes the whole string, so "1,234"
     * depends on the locale. An empty string returns true, since index 0 equals length 0.
     */
    public static boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * Puts glue only between elements. An empty array gives "".
     */
    public static String join(String[] from, String glue) {
        StringBuilder buf = new StringBuilder();
        int length = from.length;
        for (int i = 0; i < length; i++) {
            if (i > 0) buf.append(glue);
            buf.append(from[i]);
        }
        return buf.toString();
    }

    /**
     * Null passes through as null. Everything except digits is removed.
     */
    public static String digitsOnly(String s) {

        if (s == null) {
            return null;
        }
        return s.replaceAll("[^\\d]", "");
    }

    /**
     * The literal "null", in any case, counts as blank too.
     */
    public static boolean isBlank(String str) {
        if ("null".equalsIgnoreCase(str)) {
            return true;
        }
        return TextUtils.isEmpty(str);
    }

    /**
     * Gives "NA" when both names are blank. For example, ("ann", null) gives "A".
     */
    public static String initials(String firstname, String lastname) {
        if (isBlank(firstname) && isBlank(lastname)) {
            return "NA";
        }

        StringBuilder initials = new StringBuilder();
        if (!isBlank(firstname)) {
            initials.append(firstname.charAt(0));
        }
        if (!isBlank(lastname)) {
            initials.append(lastname.charAt(0));
        }
        return initials.toString().toUpperCase();
    }

    /**
     * NFD splits accented letters into a base letter plus marks, which are then dropped, so "é"
     * becomes "e".
     */
    public static String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /** A chat message with nothing but white space in it. */
    public static boolean isEmptyMessage(String message) {
        return message == null || message.trim().isEmpty();
    }
}
