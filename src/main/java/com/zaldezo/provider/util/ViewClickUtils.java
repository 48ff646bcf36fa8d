/*
 * Adds to EmailUtils a helper that sets one shared click listener on each passed view, in order.
 */
package com.zaldezo.provider.util;

import android.view.View;

import com.zaldezo.base.util.EmailUtils;

public class ViewClickUtils extends EmailUtils {
	public static void setOnClickListeners(View.OnClickListener listener, View... views) {
		for (View v: views) {
			v.setOnClickListener(listener);
		}
	}
}
