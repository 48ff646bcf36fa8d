/*
 * Converts dp to pixels by display density, rounded to nearest: 10 dp at density 2.75 gives 28 px.
 */
package com.zaldezo.base.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
