package com.zaldezo.provider.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DateFormats under the name the newer screens use.
 */
public class ProviderDateUtils extends DateFormats {
    public static final SimpleDateFormat DISPLAY_FORMAT_APPOINTMENT_CALENDAR = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    /** Now, in the pattern the API takes. */
    public static String getCurrentDateStringByAPI() {
        return getCurrentDateTime();
    }
}
