package com.zaldezo.provider.widget.input;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    private int min, max;
    public int index;
    private RangeCallback callback;

    public RangeInputFilter(int min, int max, int index, RangeCallback callback) {
        this.min = min;
        this.max = max;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try
        {
            // The candidate is the current text with the replaced range swapped for the new
            // characters at the position where they are being inserted.
            String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(newVal);
            if (inRange(min, max, input))
                return null;
            callback.onValueRejected(index, max);
        }
        catch (NumberFormatException ignored) { }

        // Returning an empty string rejects the input
        return "";
    }

    private boolean inRange(int a, int b, int c) {
        // Bounds may come in either order, and both ends are inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    public interface RangeCallback {
        void onValueRejected(int index, int maxRange);
    }
}
