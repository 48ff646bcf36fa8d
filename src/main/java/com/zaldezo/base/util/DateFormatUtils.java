package com.zaldezo.base.util;

import java.text.SimpleDateFormat;

/** DateUtils.formatMillis under the name some adapters use. */
public class DateFormatUtils extends DateUtils {
    public static String formatTimestamp(long millis, SimpleDateFormat format) {
        return formatMillis(millis, format);
    }
}
