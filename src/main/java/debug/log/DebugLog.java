/*
 * Static helpers that write to Android's log under one tag: messages at debug level, throwables at
 * error level with their stack trace.
 */
package debug.log;

import android.util.Log;

/**
 * The app's debug log.
 */
public class DebugLog {
    private static final String TAG = "zaldezo";

    public static void log(String message) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String format, Object... args) {
        log(String.format(format, args));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void error(Throwable t, String message) {
        Log.e(TAG, String.valueOf(message), t);
    }
}
