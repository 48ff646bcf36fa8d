/*
 * Formats and parses numbers for Vietnamese or English display, choosing between them on each call
 * from the device's default locale. Each formatter builds a fresh DecimalFormat for that locale
 * and sets a pattern and a rounding mode, so grouping and decimal marks follow the locale:
 * Vietnamese groups with '.' and uses ',' for decimals, and English does the reverse. The parse
 * helpers undo this by swapping the two marks before parsing.
 */
package com.zaldezo.base.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class NumberFormatUtils {
    public static final Locale VIETNAMESE_LOCALE = new Locale("vi", "");

    public static Locale getCurrentLocale() {
        // Vietnamese is chosen only when the default locale's language names itself as Vietnamese;
        // every other language falls back to English.
        if (!"Tiếng Việt".equals(Locale.getDefault().getDisplayLanguage())) {
            return Locale.ENGLISH;
        }
        return VIETNAMESE_LOCALE;
    }

    public static double calculateBmi(double weightLb, double heightIn) {
        if (heightIn == 0.0d) {
            return 0.0d;
        }
        // Imperial BMI: 150 lb at 65 in gives 703 × 150 / 4225 ≈ 24.96. A height of zero returns 0
        // instead of dividing.
        return (703.0d * weightLb) / Math.pow(heightIn, 2.0d);
    }

    public static String formatOneDecimalFloor(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.#");
        // FLOOR rounds toward negative infinity: 70.59 gives 70.5 and -1.21 gives -1.3.
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(value);
    }

    public static String formatOneDecimalFloorAlt(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(value);
    }

    public static String formatOneDecimalHalfUp(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatTwoDecimalsHalfUp(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatTwoDecimalsCeiling(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.##");
        // CEILING rounds toward positive infinity: 2.121 gives 2.13.
        df.setRoundingMode(RoundingMode.CEILING);
        return df.format(value);
    }

    public static String formatIntegerHalfUp(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatTwoDecimalsNoGrouping(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("####.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatTwoDecimalsFloor(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(value);
    }

    public static String formatIntegerHalfDown(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.#");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        // The value is floored before formatting, so no fraction remains and 70.9 gives 70.
        return df.format(Math.floor(value));
    }

    public static String formatSmart(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        // Zero and values of 1 or more are rounded to a whole number; smaller values, negatives
        // included, get one or two decimals.
        if (value >= 1.0d || value == 0.0d) {
            df.applyPattern("#,###.#");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(Math.round(value));
        }
        df.applyPattern("0.0#");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        String tmpResult = df.format(value);
        // A tiny value such as 0.004 formats as the locale's zero with one decimal; comparing
        // against format(0.0) catches that in either locale, and plain 0 is returned.
        if (tmpResult.equals(df.format(0.0d))) {
            return "0";
        }
        return tmpResult;
    }

    public static double parseLocalizedDouble(String s) throws ParseException {
        String separatorGrouping = getCurrentLocale() == Locale.ENGLISH ? "," : ".";
        String separatorDecimal = getCurrentLocale() == Locale.ENGLISH ? "." : ",";
        // Grouping is removed first and the decimal mark is then mapped to '.', so Vietnamese
        // 1.234,5 becomes 1234.5. Text that still fails to parse gives 0.
        String formatString = s.replace(separatorGrouping, "").replace(separatorDecimal, ".");
        try {
            double result = Double.parseDouble(formatString);
            return result;
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }

    public static String formatLocalizedWithSeparator(String tmp) throws ParseException {
        String separatorDecimal = getCurrentLocale() == Locale.ENGLISH ? "." : ",";
        String x = formatOneDecimalFloorAlt(parseLocalizedDouble(tmp));
        // Keeps a trailing '.' typed in English, so input such as 12. stays 12. while the user is
        // still entering decimals. tmp must not be empty for this check.
        if (tmp.substring(tmp.length() - 1).equals(separatorDecimal) && getCurrentLocale() == Locale.ENGLISH) {
            return x + separatorDecimal;
        }
        return x;
    }

    /** Grouped, with one decimal only when there is a fraction: 1234 gives "1,234", 70.5 "70.5". */
    public static String formatNumber(double value) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(getCurrentLocale());
        df.applyPattern("#,###.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatInteger(int value) {
        // The int becomes a double with no fraction, so the rounding mode never applies: 1234
        // gives 1,234.
        return formatIntegerHalfUp(value);
    }

    public static String formatCalories(int value) {
        return formatIntegerHalfUp(value);
    }
}
