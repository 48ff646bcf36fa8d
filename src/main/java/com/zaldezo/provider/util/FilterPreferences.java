package com.zaldezo.provider.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The text checks of TextFormatUtils, plus the looser ones the sign-in and export screens accept.
 */
public class FilterPreferences extends TextFormatUtils {
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9._-]{3,}$");

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Any address the platform's email pattern accepts, whatever its top-level part. */
    public static boolean isValidEmailPattern(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Letters, digits, dots, dashes and underscores, at least three. */
    public static boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }
}
