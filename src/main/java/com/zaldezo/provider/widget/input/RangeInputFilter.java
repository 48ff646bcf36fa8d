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
            // The candidate is the whole current text followed by the new characters, wherever
            // they are being inserted.
            String newVal = dest.toString() + source.toString();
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
