/*
 * Restricts a text field to whole numbers in an inclusive range by checking the text an edit would
 * produce. Returning null keeps the edit as typed, while returning "" drops the inserted
 * characters, so a keystroke that would leave the field out of range or non-numeric is ignored.
 */
package com.zaldezo.provider.mvvm.utils;

import android.text.InputFilter;
import android.text.Spanned;

public final class NumberRangeFilter implements InputFilter {

    private int maxValue;
    private int minValue;

    public NumberRangeFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        try {
            // The candidate is the text that would result from the edit; for example, "1" then "5"
            // tests 15. Non-numbers and int overflow are rejected.
            String result = dest.subSequence(0, destStart).toString() + source.subSequence(start, end)
                    + dest.subSequence(destEnd, dest.length());
            if (isWithinRange(this.minValue, this.maxValue, Integer.parseInt(result))) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    private final boolean isWithinRange(int min, int max, int value) {
        // Bounds may come in either order; NumberRangeFilter(10, 1) accepts 1 through 10.
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
