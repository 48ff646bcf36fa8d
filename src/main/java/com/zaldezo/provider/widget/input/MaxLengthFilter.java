package com.zaldezo.provider.widget.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class MaxLengthFilter extends InputFilter.LengthFilter {
    private int maxLength;
    private LengthCallback callback;

    public MaxLengthFilter(int maxLength, LengthCallback callback) {
        super(maxLength);
        this.maxLength = maxLength;
        this.callback = callback;
    }

    public interface LengthCallback {
        void onLengthReached(int maxLength);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // The parent returns null when the edit fits and a trimmed piece when it overflows. A
        // fully refused edit returns an empty string and is reported as well.
        if(result != null) {
            callback.onLengthReached(maxLength);
        }
        return result;
    }
}
