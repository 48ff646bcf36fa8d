/*
 * Shared UI constants: a white placeholder drawable and a default timeout of 90, which also serves
 * as the request timeout.
 */
package com.zaldezo.provider.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public interface UiDefaults {
    Drawable placeholderDrawable = new ColorDrawable(Color.WHITE);

    Long defaultTimeout = 90L;

    /** Seconds each network timeout allows. */
    Long REQUEST_TIMEOUT_NUM = defaultTimeout;
}
