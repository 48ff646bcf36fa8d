/*
 * Text checks and formatting: password and numeric validation, date formatting through DateUtils
 * with patterns from DateFormats, and initials built from names.
 */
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

    public static boolean isValidPassword(String password) {
        // Requires at least eight characters drawn only from letters, digits and !@#$%, with at
        // least one digit: "abcdefg1" passes, while "abcdefgh" and "abc1" fail.
        final String PASSWORD_PATTERN = "^(?=.*\\d+)[0-9a-zA-Z!@#$%]{8,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static String formatDate(Context context, String dateString) {
        return formatDateWithPattern(context, dateString, DateFormats.shortSlashDate);
    }

    public static String formatTimestamp(Context context, long timestamp) {
        return DateUtils.formatMillis(timestamp, DateFormats.monthShortDate);
    }

    public static String formatDateLabel(Context context, String dateString) {
        long timestamp = 0;
        try {
            // An unparsable date is logged and gives an empty string.
            timestamp = DateUtils.inputDateFormat.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return DateUtils.formatMillis(timestamp, DateFormats.timePattern);
    }

    public static boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        // True only if the locale's NumberFormat consumes the whole string: "12a" stops at index 2
        // of 3 and fails, while an empty string matches at index 0 and passes.
        return str.length() == pos.getIndex();
    }

    public static String initials(String firstname, String lastname) {
        // When both names are blank the result is "NA"; otherwise it is the uppercased first
        // letter of each non-blank name, so "ada" with null gives "A".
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

    /** A chat message with nothing but white space in it. */
    public static boolean isEmptyMessage(String message) {
        return message == null || message.trim().isEmpty();
    }
}
