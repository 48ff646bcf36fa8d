package com.zaldezo.provider.util.validation;

import android.content.Context;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;

/**
 * Checks an entered reading against the range the input watchers allow (up to 1000); a reading
 * must also be above 0. An out-of-range value is refused with an alert.
 */
public final class RangeValidator {

    public static final double MIN = 0;
    public static final double MAX = 1000;

    private RangeValidator() {
    }

    public static boolean isValidRange(Context context, double value) {
        if (value > MIN && value <= MAX) {
            return true;
        }
        if (context != null) {
            DialogUtils.createDismissMessageAlert(context, context.getString(R.string.error_message_value_range,
                    NumberFormatUtils.formatIntegerHalfUp(MIN), NumberFormatUtils.formatIntegerHalfUp(MAX)), null).show();
        }
        return false;
    }
}
