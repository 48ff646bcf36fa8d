package com.zaldezo.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaldezo.provider.util.TextFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * String helpers. The formatting and checks written in TextFormatUtils are reached from here too.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return TextFormatUtils.isBlank(text);
    }

    public static boolean isValidEmail(String email) {
        return TextFormatUtils.isValidEmail(email);
    }

    public static String join(String[] from, String glue) {
        return TextFormatUtils.join(from, glue);
    }

    /** The trimmed, non-empty pieces of text between separators. */
    public static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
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
        return TextFormatUtils.removeAccents(text).toLowerCase(Locale.getDefault());
    }

    public static boolean containsKeyword(String text, String keyword) {
        return normalize(text).contains(normalize(keyword).trim());
    }

    /** A phone number as typed, less everything but its digits. */
    public static String a(String phone) {
        return TextFormatUtils.digitsOnly(phone);
    }

    public static String formatDate(Context context, String dateString, SimpleDateFormat sdf) {
        return TextFormatUtils.formatDateWithPattern(context, dateString, sdf);
    }

    public static String formatDisplayDate(Context context, String dateString, SimpleDateFormat sdf) {
        return TextFormatUtils.formatDateWithPattern(context, dateString, sdf);
    }

    public static String formatMillis(Context context, long timestamp, SimpleDateFormat sdf) {
        return TextFormatUtils.formatTimestampWithPattern(context, timestamp, sdf);
    }

    public static String formatDateWithContext(Context context, long timestamp, SimpleDateFormat sdf) {
        return TextFormatUtils.formatTimestampWithPattern(context, timestamp, sdf);
    }

    public static String formatTimeWithContext(Context context, long timestamp, SimpleDateFormat sdf) {
        return TextFormatUtils.formatTimestampWithPattern(context, timestamp, sdf);
    }
}
